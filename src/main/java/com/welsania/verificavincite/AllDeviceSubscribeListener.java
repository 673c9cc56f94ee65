package com.welsania.verificavincite;

import android.util.Log;

/**
 * Completion callback for the "AllDevice" request made in PreferencesHelper.initDefaults. It only
 * logs, under the helper's logTag, and changes no state.
 */
class AllDeviceSubscribeListener implements c.a.a.b.g.c_2<Void> {

    final PreferencesHelper preferences;

    AllDeviceSubscribeListener(PreferencesHelper appPersistency) {
        preferences = appPersistency;
    }

    @Override
    public void a(c.a.a.b.g.h<Void> task) {

        String msg;

        if (!task.e()) {
            msg = "inscrizione AllDevice NON EFFETTUATA ";
        } else {
            msg = "inscrizione AllDevice OK ";
        }
        Log.d(preferences.logTag, msg);
    }
}
