/*
 * Completion listener that reports whether a promo subscription task succeeded. It writes one log
 * line under the settings screen's tag, which it reaches through its PromoPushToggleListener.
 */
package com.welsania.verificavincite;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class PromoToggleSubscribeListener implements OnCompleteListener<Void> {

    /**
     * Kept only to reach settingsActivity for its log tag.
     */
    final PromoPushToggleListener controller;

    PromoToggleSubscribeListener(PromoPushToggleListener c) {

        controller = c;

    }

    /**
     * Only logs: when the task is not successful, the subscription is logged as not done;
     * otherwise it is logged as activated.
     */
    @Override
    public void onComplete(Task<Void> task) {

        String msg = "inscrizione Promo ";
        if (!task.isSuccessful()) {
            msg += "NON EFFETTUATA, si è verificato un problema ";
        } else {
            msg += "ATTIVATA ";

        }

        Log.d(controller.settingsActivity.tag, msg);

    }

}
