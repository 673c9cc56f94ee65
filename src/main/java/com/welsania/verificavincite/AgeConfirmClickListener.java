/*
 * Handles the confirm button on the age check screen by saving the adult flag as true and reading
 * it back for the debug log, then checking for a network connection. The flag is saved before the
 * network check, so the confirmation persists even when the device is offline, where a toast is
 * shown and no screen opens. With a connection, MainActivity is started.
 */
package com.welsania.verificavincite;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

class AgeConfirmClickListener implements View.OnClickListener {
    final ActivityChech18Years activity;

    AgeConfirmClickListener( ActivityChech18Years activity ) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AgeConfirmPrefs ageConfirmPrefs = new AgeConfirmPrefs();
        ageConfirmPrefs.setMaggiore18Anni( activity.getApplicationContext(), true );
        boolean isAdult = ageConfirmPrefs.isMaggiore18Anni(activity.getApplicationContext());
        Log.d(activity.className, "è maggiorenne " + String.valueOf( isAdult ) );

        NetworkChecker networkChecker = new NetworkChecker();
        // Without a connection the user stays on the age check screen and can tap again later.
        if( !networkChecker.isNetworkAvailable( activity.getApplicationContext())) {
            Toast.makeText( activity.getApplicationContext(),"Non sei connesso ad internet", Toast.LENGTH_LONG ).show();
            return;
        }
        // Redirect to the main screen
        Intent mainScreen = new Intent( activity, com.welsania.verificavincite.MainActivity.class );
        activity.startActivity( mainScreen );
    }
}
