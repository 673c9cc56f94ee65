/*
 * Runnable posted by Splash.handleStatus after the computed delay. It closes the splash and sends
 * the user to MainActivity when AgeConfirmPrefs reports the over-18 confirmation for the
 * application context, otherwise to ActivityChech18Years.
 */
package com.welsania.verificavincite;

import android.content.Intent;
import android.util.Log;

class SplashDelayedLauncher implements Runnable {
    final Splash splashActivity;

    SplashDelayedLauncher(Splash activity) {
        this.splashActivity = activity;
    }

    @Override
    public void run() {

        Intent goToNextActivity;
        splashActivity.finish();

        AgeConfirmPrefs cfgPrefs = new AgeConfirmPrefs();

        boolean is18YearsOld = cfgPrefs.isMaggiore18Anni(splashActivity.getApplicationContext());

        Log.d(splashActivity.logTag, "è maggiorenne " + is18YearsOld);

        // Only this flag chooses the target; both paths start the chosen intent from the finishing
        // splash activity.
        if (is18YearsOld) {
            Log.d(splashActivity.logTag, "è maggiorenne!  is18YearsOld:" + is18YearsOld);
            goToNextActivity = new Intent(splashActivity, MainActivity.class);
        } else {
            Log.d(splashActivity.logTag, "è minorenne! is18YearsOld:" + is18YearsOld);
            goToNextActivity = new Intent(splashActivity, ActivityChech18Years.class);
        }

        splashActivity.startActivity(goToNextActivity);

    }
}
