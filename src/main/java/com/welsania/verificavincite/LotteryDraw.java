/*
 * Holds one draw as public fields: esito, a numeric data with its formatted text, the WheelItem
 * list ruote, a 10eLotto contest code, twenty numbers n1 to n20 and numeroSpecialeEstratto.
 * toString prints every field on one line.
 */
package com.welsania.verificavincite;

import java.util.ArrayList;

public class LotteryDraw {

    public String esito;
    public long data;
    public String dataFormattata;
    /**
     * Starts as an empty list, so it is not null unless reassigned; toString prints it through
     * each WheelItem's own toString.
     */
    public ArrayList<WheelItem> ruote = new ArrayList<>();

    public String codiceConcorso10elotto;
    /**
     * n1 to n20 hold the twenty numbers as strings, one field each.
     */
    public String n1;
    public String n2;
    public String n3;
    public String n4;
    public String n5;
    public String n6;
    public String n7;
    public String n8;
    public String n9;
    public String n10;
    public String n11;
    public String n12;
    public String n13;
    public String n14;
    public String n15;
    public String n16;
    public String n17;
    public String n18;
    public String n19;
    public String n20;
    public String numeroSpecialeEstratto;

    @Override
    public String toString() {
        // The label reads Estrazione and dataFormattata appears as data_formattata; any unset
        // field prints as null.
        return "Estrazione{" +
                "esito='" + esito + '\'' +
                ", data=" + data +
                ", data_formattata='" + dataFormattata + '\'' +
                ", ruote=" + ruote +
                ", codiceConcorso10elotto='" + codiceConcorso10elotto + '\'' +
                ", n1='" + n1 + '\'' +
                ", n2='" + n2 + '\'' +
                ", n3='" + n3 + '\'' +
                ", n4='" + n4 + '\'' +
                ", n5='" + n5 + '\'' +
                ", n6='" + n6 + '\'' +
                ", n7='" + n7 + '\'' +
                ", n8='" + n8 + '\'' +
                ", n9='" + n9 + '\'' +
                ", n10='" + n10 + '\'' +
                ", n11='" + n11 + '\'' +
                ", n12='" + n12 + '\'' +
                ", n13='" + n13 + '\'' +
                ", n14='" + n14 + '\'' +
                ", n15='" + n15 + '\'' +
                ", n16='" + n16 + '\'' +
                ", n17='" + n17 + '\'' +
                ", n18='" + n18 + '\'' +
                ", n19='" + n19 + '\'' +
                ", n20='" + n20 + '\'' +
                ", numeroSpecialeEstratto='" + numeroSpecialeEstratto + '\'' +
                '}';
    }
}
