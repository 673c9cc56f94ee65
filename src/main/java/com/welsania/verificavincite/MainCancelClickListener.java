/*
 * Cancels the dialog whose button was pressed; MainActivity uses it for the Chiudi button of its
 * information dialog.
 */
package com.welsania.verificavincite;

import android.content.DialogInterface;

class MainCancelClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    MainCancelClickListener(MainActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        arg0.cancel();
    }
}
