package com.welsania.verificavincite;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;

class FirebaseInstanceIdListener implements c.a.a.b.g.c_2<com.google.firebase.iid.a_2> {
    final MainActivity activity;

    FirebaseInstanceIdListener(MainActivity activity){
        this.activity=activity;
    }

    @Override
    public void a(c.a.a.b.g.h<com.google.firebase.iid.a_2> task) {
        if (!task.e()) {
            Log.w(MainActivity.TAG, "getInstanceId failed", task.a());
            return;
        }

        Log.d(MainActivity.TAG, "token ricevuto");

        // Iscrizione al canale di tutti i dispositivi
        FirebaseMessaging.a().a("AllDevice");


        Log.d(MainActivity.TAG, "Conferma registrazione canale ALLDEVICE");


    }
}
