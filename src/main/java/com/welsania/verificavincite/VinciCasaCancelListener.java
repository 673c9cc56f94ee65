/*
 * Dialog button handler that cancels the dialog it was called from, which also runs any cancel
 * listener set on that dialog.
 */
package com.welsania.verificavincite;

import android.content.DialogInterface;

class VinciCasaCancelListener implements DialogInterface.OnClickListener {

    final ActivityVerificaVinciCasa casaActivity;

    VinciCasaCancelListener(ActivityVerificaVinciCasa activity) {
        this.casaActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
