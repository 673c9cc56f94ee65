/*
 * Dialog button handler on the QR screen that cancels the dialog; unlike dismiss, cancel also
 * notifies the dialog's cancel listener.
 */
package com.welsania.verificavincite;

import android.content.DialogInterface;

class QrCancelDialogListener implements DialogInterface.OnClickListener {
    final ActivityQrCode qrActivity;

    QrCancelDialogListener(ActivityQrCode activity) {
        this.qrActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
