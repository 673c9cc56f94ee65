package com.welsania.verificavincite;

import android.util.Log;

class PromoSubscribeListener2 implements c.a.a.b.g.c_2<Void> {

    final PromoPushToggleListener controller;

    PromoSubscribeListener2(PromoPushToggleListener c) {

        controller = c;

    }

    /**
     * Only logs: when e() on the task returns false, the subscription is logged as not done;
     * otherwise it is logged as activated.
     */
    @Override
    public void a(c.a.a.b.g.h<Void> task) {

        String msg = "inscrizione Promo ";
        if (!task.e()) {
            msg += "NON EFFETTUATA, si è verificato un problema ";
        } else {
            msg += "ATTIVATA ";

        }

        Log.d(controller.settingsActivity.tag, msg);

    }

}
