/*
 * Listener given to the Verifica button at build time; its onClick is empty, and
 * ManualCodeDialogFragment.onStart replaces it with ManualCodeSubmitListener.
 */
package com.welsania.verificavincite;

import android.content.DialogInterface;

class ManualCodePositiveListener implements DialogInterface.OnClickListener {

    final ManualCodeDialogFragment manualCodeDialogFragment;

    ManualCodePositiveListener(ManualCodeDialogFragment dialogFragment) {
        this.manualCodeDialogFragment = dialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
