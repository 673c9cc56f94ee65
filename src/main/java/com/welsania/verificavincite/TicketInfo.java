/*
 * Plain holder for one ticket-check result; gameName, drawDate, prize, winAmount and result start
 * null, while the other fields start as empty strings.
 */
package com.welsania.verificavincite;

public class TicketInfo {
    public String gameName;
    public String drawDate;
    public String prize;
    public String winAmount;
    public String contest = "";
    public String year = "";
    public String serialNumber = "";
    public String result;
    public String note = "";
    public String extra1 = "";
    public String extra2 = "";
    public String extra3 = "";
}
