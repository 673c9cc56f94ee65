/*
 * Reuses the parent's background send and logging and changes only the address, which leaves gioco
 * out, so "ACCESSO" serves only as the log label.
 */
package com.welsania.verificavincite;

/**
 * Logs the access to the home screen with the device's AndroidID and the app version. The answer
 * is only logged.
 */
public class LogUserTask extends LogGameUserTask {

    public LogUserTask(MainActivity activity) {
        super(activity, "ACCESSO");
    }

    @Override
    String logUrl(String androidId) {
        return AppUrls.logAccessUrl + "?androidId=" + androidId + "&version=" + AppUrls.appVersion;
    }
}
