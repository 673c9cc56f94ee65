/*
 * Holds the status, version and message that Splash reads from the server's JSON and then branches
 * on.
 */
package com.welsania.verificavincite;

public class AppStatus {

    public static String NOK_STATUS = "NOK";
    public static String CRASH_STATUS = "CRASH";

    /**
     * Starts as NOK, so the unavailable branch is the default until a fetch assigns a status.
     */
    public String status = NOK_STATUS;
    public String version = "";
    public String message = "";

    @Override
    public String toString() {
        return "stato :" + this.status + " " + this.version + " " + this.message;
    }
}
