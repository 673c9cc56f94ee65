/*
 * Button handler that cancels the dialog it belongs to, which also fires any cancel listener set
 * on that dialog.
 */
package com.welsania.verificavincite;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {

    final ActivityVerificaEuroJackpot activity;

    DialogCancelListener(ActivityVerificaEuroJackpot a) {
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
