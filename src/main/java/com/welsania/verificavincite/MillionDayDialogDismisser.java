/*
 * Close-button handler for ActivityVerificaMillionDay's ad dialog: it dismisses the given
 * AlertDialog, then logs under the owning AdDialogFragment's tag, read only when the click
 * happens.
 */
package com.welsania.verificavincite;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;

class MillionDayDialogDismisser implements View.OnClickListener {
    final ActivityVerificaMillionDay.AdDialogFragment dialogFragment;
    final AlertDialog dialog;

    MillionDayDialogDismisser(ActivityVerificaMillionDay.AdDialogFragment dialogFragment, AlertDialog dialog) {
        this.dialogFragment = dialogFragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        Log.d(dialogFragment.tag, "chiudo");
    }
}
