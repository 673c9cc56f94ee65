/*
 * Opens the Gratta e Vinci check screen when its home button is tapped, starting
 * ActivityVerificaGrattaeVinci from the activity given at construction.
 */
package com.welsania.verificavincite;

import android.content.Intent;
import android.view.View;

class MainOpenGrattaeVinciListener implements View.OnClickListener {
    final MainActivity activity;

    MainOpenGrattaeVinciListener(MainActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        Intent myIntent = new Intent(activity, ActivityVerificaGrattaeVinci.class);
        activity.startActivity(myIntent);
    }
}
