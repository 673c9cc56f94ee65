/*
 * Opens the MillionDay check screen when its home button is tapped, starting
 * ActivityVerificaMillionDay from the activity given at construction.
 */
package com.welsania.verificavincite;

import android.content.Intent;
import android.view.View;

class MainOpenMillionDayListener implements View.OnClickListener {
    final MainActivity activity;

    MainOpenMillionDayListener(MainActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        Intent myIntent = new Intent(activity, ActivityVerificaMillionDay.class);
        activity.startActivity(myIntent);
    }
}
