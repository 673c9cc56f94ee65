package com.welsania.verificavincite;

import android.content.DialogInterface;

/**
 * Listener that InfoDialogFragment passes to the dialog builder; its onClick does nothing, and
 * onStart later replaces it on the button.
 */
class InfoDialogOkListener implements DialogInterface.OnClickListener {

    final InfoDialogFragment infoDialogFragment;

    InfoDialogOkListener(InfoDialogFragment dialogFragment) {
        this.infoDialogFragment = dialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
