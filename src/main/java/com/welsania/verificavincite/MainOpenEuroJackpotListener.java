/*
 * Opens the EuroJackpot check screen when its home button is tapped, starting
 * ActivityVerificaEuroJackpot from the activity given at construction.
 */
package com.welsania.verificavincite;

import android.content.Intent;
import android.view.View;

class MainOpenEuroJackpotListener implements View.OnClickListener {
    final MainActivity activity;

    MainOpenEuroJackpotListener(MainActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        Intent myIntent = new Intent(activity, ActivityVerificaEuroJackpot.class);
        activity.startActivity(myIntent);
    }
}
