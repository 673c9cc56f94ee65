/*
 * Handles the decline button by saving the adult flag as false, logging the stored value, and
 * closing the age check screen without starting any other screen.
 */
package com.welsania.verificavincite;

import android.util.Log;
import android.view.View;

class AgeDeclineClickListener implements View.OnClickListener {
    final ActivityChech18Years activity;

    AgeDeclineClickListener( ActivityChech18Years activity ) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AgeConfirmPrefs ageConfirmPrefs = new AgeConfirmPrefs();
        ageConfirmPrefs.setMaggiore18Anni(activity.getApplicationContext(), false);
        boolean isAdult = ageConfirmPrefs.isMaggiore18Anni(activity.getApplicationContext());
        Log.d(activity.className, "è maggiorenne " + String.valueOf( isAdult ) );

        activity.finish();
    }


}
