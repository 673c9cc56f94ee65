/*
 * Click handler that WinboxDialogFragment puts on its close button; it dismisses the dialog passed
 * in at construction.
 */
package com.welsania.verificavincite;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

class WinboxDismissListener implements View.OnClickListener {
    final WinboxDialogFragment winboxDialogFragment;
    final AlertDialog dialog;

    WinboxDismissListener(WinboxDialogFragment dialogFragment, AlertDialog dialog) {
        this.winboxDialogFragment = dialogFragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
