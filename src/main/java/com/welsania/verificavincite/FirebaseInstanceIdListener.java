/*
 * Handles the result of the instance id request that MainActivity.onCreate starts. A failure is
 * logged with its exception and nothing else happens. A success subscribes the device to the
 * "AllDevice" messaging topic.
 */
package com.welsania.verificavincite;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;

class FirebaseInstanceIdListener implements OnCompleteListener<InstanceIdResult> {
    final MainActivity activity;

    FirebaseInstanceIdListener(MainActivity activity){
        this.activity=activity;
    }

    @Override
    public void onComplete(Task<InstanceIdResult> task) {
        if (!task.isSuccessful()) {
            Log.w(MainActivity.TAG, "getInstanceId failed", task.getException());
            return;
        }

        Log.d(MainActivity.TAG, "token ricevuto");

        // Iscrizione al canale di tutti i dispositivi
        FirebaseMessaging.getInstance().subscribeToTopic("AllDevice");


        // This is logged right after the subscribe request is made; the subscription finishes
        // later, and its outcome is not checked here.
        Log.d(MainActivity.TAG, "Conferma registrazione canale ALLDEVICE");


    }
}
