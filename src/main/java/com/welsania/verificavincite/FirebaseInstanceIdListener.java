package com.welsania.verificavincite;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;

class FirebaseInstanceIdListener implements com.google.android.gms.tasks.OnCompleteListener<com.google.firebase.iid.InstanceIdResult> {
    final MainActivity activity;

    FirebaseInstanceIdListener(MainActivity activity){
        this.activity=activity;
    }

    @Override
    public void onComplete(com.google.android.gms.tasks.Task<com.google.firebase.iid.InstanceIdResult> task) {
        if (!task.isSuccessful()) {
            Log.w(MainActivity.TAG, "getInstanceId failed", task.getException());
            return;
        }

        Log.d(MainActivity.TAG, "token ricevuto");

        // Iscrizione al canale di tutti i dispositivi
        FirebaseMessaging.getInstance().subscribeToTopic("AllDevice");


        Log.d(MainActivity.TAG, "Conferma registrazione canale ALLDEVICE");


    }
}
