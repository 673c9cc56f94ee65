package com.welsania.verificavincite;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;

/**
 * Click handler that InfoDialogFragment.onStart puts on the info dialog's OK button: it logs the
 * choice under the fragment's tag, then dismisses the dialog.
 */
class InfoDialogDismissListener implements View.OnClickListener {

    final InfoDialogFragment infoDialogFragment;
    final AlertDialog dialog;

    InfoDialogDismissListener(InfoDialogFragment dialogFragment, AlertDialog dialog) {
        this.infoDialogFragment = dialogFragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Log.d(infoDialogFragment.tag, "Selezionato OK");
        dialog.dismiss();
    }
}
