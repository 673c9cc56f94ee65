package com.welsania.verificavincite;

import android.util.Log;

/**
 * Completion callback for the "Promo" request made in initDefaults. It only logs, under the
 * helper's logTag.
 */
class PromoSubscribeListener implements com.google.android.gms.tasks.OnCompleteListener<Void> {

    final PreferencesHelper preferences;

    PromoSubscribeListener(PreferencesHelper appPersistency) {
        preferences = appPersistency;
    }

    @Override
    public void onComplete(com.google.android.gms.tasks.Task<Void> task) {

        String msg;

        if (!task.isSuccessful()) {
            msg = "inscrizione Promo NON EFFETTUATA ";
        } else {
            msg = "inscrizione Promo OK ";
        }
        Log.d(preferences.logTag, msg);
    }
}
