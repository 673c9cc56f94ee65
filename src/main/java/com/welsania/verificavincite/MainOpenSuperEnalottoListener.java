/*
 * Opens the SuperEnalotto check screen when its home button is tapped, starting
 * ActivityVerificaSuperEnalotto from the activity given at construction.
 */
package com.welsania.verificavincite;

import android.content.Intent;
import android.view.View;

class MainOpenSuperEnalottoListener implements View.OnClickListener {
    final MainActivity activity;

    MainOpenSuperEnalottoListener(MainActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        Intent myIntent = new Intent(activity, ActivityVerificaSuperEnalotto.class);
        activity.startActivity(myIntent);
    }
}
