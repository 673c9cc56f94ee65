/*
 * Sends one request whose answer is only logged. doInBackground reads the stored AndroidID, builds
 * the address with logUrl and sends it through DrawResultService.send, and onPostExecute writes
 * the answer to the log on the main thread. Subclasses change only the address, by overriding
 * logUrl.
 */
package com.welsania.verificavincite;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

/**
 * Logs a check of the given game to the app's server with the device's AndroidID. The answer is
 * only logged. LogUserTask logs the access the same way.
 */
public class LogGameUserTask extends AsyncTask<String, Void, String> {

    String tag = LogGameUserTask.class.getSimpleName();
    Context context;
    String game;

    public LogGameUserTask(Context context, String game) {
        this.context = context;
        this.game = game;
    }

    @Override
    protected String doInBackground(String... params) {
        String androidId = "";
        PreferencesHelper preferencesHelper = new PreferencesHelper();
        // Without a stored AndroidID the request still goes out, with no value for androidId.
        if (preferencesHelper.hasSetting(context, PreferencesHelper.settingStringAndroidId)) {
            androidId = preferencesHelper.getSetting(context, PreferencesHelper.settingStringAndroidId);
        }
        try {
            return DrawResultService.send(logUrl(androidId));
        } catch (Exception e) {
            Log.d(tag, "log non riuscito " + e.getMessage());
            return ResultCodes.ERROR_RESULT;
        }
    }

    String logUrl(String androidId) {
        // Values are appended without encode; the game "EUROJACKPOT", for example, gives the
        // parameter gioco=EUROJACKPOT.
        return AppUrls.logVerificaUrl + "?androidId=" + androidId + "&gioco=" + game + "&version=" + AppUrls.appVersion;
    }

    @Override
    protected void onPostExecute(String result) {
        Log.d(tag, "log " + game + " : " + result);
    }
}
