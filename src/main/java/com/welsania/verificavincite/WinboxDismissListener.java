package com.welsania.verificavincite;

import android.view.View;

class WinboxDismissListener implements View.OnClickListener {
    final WinboxDialogFragment winboxDialogFragment;
    final androidx.appcompat.app.AlertDialog dialog;

    WinboxDismissListener(WinboxDialogFragment dialogFragment, androidx.appcompat.app.AlertDialog dialog) {
        this.winboxDialogFragment = dialogFragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismisses the dialog captured when the listener was installed.
        dialog.dismiss();
    }
}
