package com.welsania.verificavincite;

import android.util.Log;

class FirebaseTopicSubscribeListener implements c.a.a.b.g.c_2<Void> {
    final MainActivity activity;

    FirebaseTopicSubscribeListener(MainActivity activity){
        this.activity=activity;
    }

    @Override
    public void a(c.a.a.b.g.h<Void> task) {
        String msg =  "inscrizione Promo CONFERMATA ";
        if (!task.e()) {
            msg =  "inscrizione Promo NON E' STATO POSSIBILE CONFERMARE, si è verificato un problema ";
        }

        Log.d(MainActivity.TAG, msg);

    }
}
