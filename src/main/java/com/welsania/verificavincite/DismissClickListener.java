/*
 * Click handler that closes the AlertDialog it was built with, then writes a debug log entry
 * tagged with the owning banner dialog's className.
 */
package com.welsania.verificavincite;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final ActivityBarCode.AdvBannerDialog owner;
    final AlertDialog dialog;

    DismissClickListener(ActivityBarCode.AdvBannerDialog owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        Log.d(owner.className, "chiudo");
    }
}
