/*
 * Shared OK and ERROR result strings; the fields are static but not final.
 */
package com.welsania.verificavincite;

public class ResultCodes {

    public static String OK_RESULT = "OK";
    public static String ERROR_RESULT = "ERROR";
}
