/*
 * Dialog button listener for the Gratta e Vinci check screen; pressing the button cancels the
 * dialog that received the click, which also fires any cancel listener set on it.
 */
package com.welsania.verificavincite;

import android.content.DialogInterface;

class GrattaeVinciCancelClickListener implements DialogInterface.OnClickListener {
    final ActivityVerificaGrattaeVinci activity;

    GrattaeVinciCancelClickListener(ActivityVerificaGrattaeVinci activity){
        this.activity=activity;
    }
    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        arg0.cancel();
    }

}
