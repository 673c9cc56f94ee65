/*
 * Holder for a wheel name and five numbers, all kept as public strings that may be null. toString
 * prints them under shorter labels, such as n1 for number1.
 */
package com.welsania.verificavincite;

public class WheelItem {

    public String wheel;
    public String number1, number2, number3, number4, number5;

    @Override
    public String toString() {

        return "ItemRuota{" +
                "ruota='" + wheel + '\'' +
                ", n1='" + number1 + '\'' +
                ", n2='" + number2 + '\'' +
                ", n3='" + number3 + '\'' +
                ", n4='" + number4 + '\'' +
                ", n5='" + number5 + '\'' +
                '}';
    }

}
