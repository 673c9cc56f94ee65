/*
 * Opens the QR code screen when its home button is tapped, starting ActivityQrCode from the
 * activity given at construction.
 */
package com.welsania.verificavincite;

import android.content.Intent;
import android.view.View;

class MainOpenQrCodeListener implements View.OnClickListener {
    final MainActivity activity;

    MainOpenQrCodeListener(MainActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        Intent myIntent = new Intent(activity,ActivityQrCode.class);
        activity.startActivity(myIntent);
    }
}
