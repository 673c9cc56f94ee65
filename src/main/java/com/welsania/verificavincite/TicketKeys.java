/*
 * Holds a single public, static and non-final string key.
 */
package com.welsania.verificavincite;

public class TicketKeys {

    public static String winningTicketKey = "biglietto_vincente";

}
