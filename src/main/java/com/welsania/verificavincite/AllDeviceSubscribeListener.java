/*
 * Logs, under the PreferencesHelper's log tag, whether the Firebase subscription to the
 * "AllDevice" topic succeeded. PreferencesHelper.initDefaults attaches it, and it does nothing
 * beyond logging.
 */
package com.welsania.verificavincite;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class AllDeviceSubscribeListener implements OnCompleteListener<Void> {

    final PreferencesHelper preferences;

    AllDeviceSubscribeListener(PreferencesHelper appPersistency) {
        preferences = appPersistency;
    }

    @Override
    public void onComplete(Task<Void> task) {

        String msg;

        if (!task.isSuccessful()) {
            msg = "inscrizione AllDevice NON EFFETTUATA ";
        } else {
            msg = "inscrizione AllDevice OK ";
        }
        Log.d(preferences.logTag, msg);
    }
}
