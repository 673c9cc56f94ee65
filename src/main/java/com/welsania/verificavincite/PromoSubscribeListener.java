/*
 * Logs, under the PreferencesHelper's log tag, whether the Firebase subscription to the "Promo"
 * topic succeeded. PreferencesHelper.initDefaults attaches it, and it only logs the outcome.
 */
package com.welsania.verificavincite;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class PromoSubscribeListener implements OnCompleteListener<Void> {

    final PreferencesHelper preferences;

    PromoSubscribeListener(PreferencesHelper appPersistency) {
        preferences = appPersistency;
    }

    @Override
    public void onComplete(Task<Void> task) {

        String msg;

        if (!task.isSuccessful()) {
            msg = "inscrizione Promo NON EFFETTUATA ";
        } else {
            msg = "inscrizione Promo OK ";
        }
        Log.d(preferences.logTag, msg);
    }
}
