/*
 * Close-button handler for MainActivity's banner dialog: it dismisses the given AlertDialog and
 * logs under the owning AdvBannerDialog's tag, which is read at click time.
 */
package com.welsania.verificavincite;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;

class MainDialogDismisser implements View.OnClickListener {
    final MainActivity.AdvBannerDialog bannerDialog;
    final AlertDialog dialog;

    MainDialogDismisser(MainActivity.AdvBannerDialog bannerDialog, AlertDialog dialog) {
        this.bannerDialog = bannerDialog;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        Log.d(bannerDialog.tag, "chiudo");
    }
}
