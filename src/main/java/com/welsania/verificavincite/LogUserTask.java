package com.welsania.verificavincite;

import android.os.AsyncTask;
import android.util.Log;

/**
 * Logs the access to the home screen with the device's AndroidID and the app version. The answer
 * is only logged.
 */
public class LogUserTask extends AsyncTask<Void, Void, String> {

    String tag = LogUserTask.class.getSimpleName();
    MainActivity activity;

    public LogUserTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Void... params) {
        String androidId = "";
        PreferencesHelper preferencesHelper = new PreferencesHelper();
        if (preferencesHelper.hasSetting(activity, PreferencesHelper.settingStringAndroidId)) {
            androidId = preferencesHelper.getSetting(activity, PreferencesHelper.settingStringAndroidId);
        }
        try {
            return DrawResultService.send(AppUrls.logAccessUrl + "?androidId=" + androidId + "&version=" + AppUrls.appVersion);
        } catch (Exception e) {
            Log.d(tag, "log accesso non riuscito " + e.getMessage());
            return ResultCodes.ERROR_RESULT;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        Log.d(tag, "log accesso : " + result);
    }
}
