package com.welsania.verificavincite;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class PromoUnsubscribeListener implements OnCompleteListener<Void> {

    final PromoPushToggleListener controller;

    PromoUnsubscribeListener(PromoPushToggleListener c) {

        controller = c;

    }

    /**
     * Only logs: when the task is not successful, the cancellation is logged as not done;
     * otherwise it is logged as done.
     */
    @Override
    public void onComplete(Task<Void> task) {

        String msg = "cancellazione inscrizione Promo ";
        if (!task.isSuccessful()) {
            msg += "NON EFFETTUATA, si è verificato un problema ";
        } else {
            msg += "effettuata ";

        }

        Log.d(controller.settingsActivity.tag, msg);
    }

}
