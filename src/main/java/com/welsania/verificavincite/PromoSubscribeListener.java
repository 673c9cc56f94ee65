package com.welsania.verificavincite;

import android.util.Log;

/**
 * Completion callback for the "Promo" request made in initDefaults. It only logs, under the
 * helper's logTag.
 */
class PromoSubscribeListener implements c.a.a.b.g.c_2<Void> {

    final PreferencesHelper preferences;

    PromoSubscribeListener(PreferencesHelper appPersistency) {
        preferences = appPersistency;
    }

    @Override
    public void a(c.a.a.b.g.h<Void> task) {

        String msg;

        if (!task.e()) {
            msg = "inscrizione Promo NON EFFETTUATA ";
        } else {
            msg = "inscrizione Promo OK ";
        }
        Log.d(preferences.logTag, msg);
    }
}
