/*
 * Holds two string lists, entries and labels, both starting empty.
 */
package com.welsania.verificavincite;

import java.util.ArrayList;

public class StringLists {
    public ArrayList<String> entries = new ArrayList<String>();
    public ArrayList<String> labels = new ArrayList<String>();
}
