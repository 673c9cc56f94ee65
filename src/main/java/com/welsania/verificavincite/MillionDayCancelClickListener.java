/*
 * Dialog button listener for the MillionDay check screen; pressing the button cancels the dialog
 * that received the click.
 */
package com.welsania.verificavincite;

import android.content.DialogInterface;

class MillionDayCancelClickListener implements DialogInterface.OnClickListener {
    final ActivityVerificaMillionDay activity;

    MillionDayCancelClickListener(ActivityVerificaMillionDay activity){
        this.activity=activity;
    }
    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        arg0.cancel();
    }
}
