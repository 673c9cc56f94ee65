/*
 * Opens the VinciCasa check screen when its home button is tapped, starting
 * ActivityVerificaVinciCasa from the activity given at construction.
 */
package com.welsania.verificavincite;

import android.content.Intent;
import android.view.View;

class MainOpenVinciCasaListener implements View.OnClickListener {
    final MainActivity activity;

    MainOpenVinciCasaListener(MainActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        Intent myIntent = new Intent(activity, ActivityVerificaVinciCasa.class);
        activity.startActivity(myIntent);
    }
}
