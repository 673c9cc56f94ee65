package com.welsania.verificavincite;

import android.util.Log;

class PromoUnsubscribeListener implements c.a.a.b.g.c_2<Void> {

    final PromoPushToggleListener controller;

    PromoUnsubscribeListener(PromoPushToggleListener c) {

        controller = c;

    }

    /**
     * Only logs: when e() on the task returns false, the cancellation is logged as not done;
     * otherwise it is logged as done.
     */
    @Override
    public void a(c.a.a.b.g.h<Void> task) {

        String msg = "cancellazione inscrizione Promo ";
        if (!task.e()) {
            msg += "NON EFFETTUATA, si è verificato un problema ";
        } else {
            msg += "effettuata ";

        }

        Log.d(controller.settingsActivity.tag, msg);
    }

}
