/*
 * Reports the outcome of the "Promo" topic subscription started in MainActivity.onCreate, logging
 * either a confirmed or a failed message under MainActivity's tag.
 */
package com.welsania.verificavincite;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class FirebaseTopicSubscribeListener implements OnCompleteListener<Void> {
    final MainActivity activity;

    FirebaseTopicSubscribeListener(MainActivity activity){
        this.activity=activity;
    }

    @Override
    public void onComplete(Task<Void> task) {
        String msg =  "inscrizione Promo CONFERMATA ";
        if (!task.isSuccessful()) {
            msg =  "inscrizione Promo NON E' STATO POSSIBILE CONFERMARE, si è verificato un problema ";
        }

        Log.d(MainActivity.TAG, msg);

    }
}
