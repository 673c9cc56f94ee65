/*
 * Close-button handler for ActivityVerificaSuperEnalotto's banner dialog: it dismisses the given
 * AlertDialog and logs under the owning AdvBannerDialog's tag, read at click time.
 */
package com.welsania.verificavincite;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;

class SuperEnalottoDialogDismisser implements View.OnClickListener {
    final ActivityVerificaSuperEnalotto.AdvBannerDialog bannerDialog;
    final AlertDialog dialog;

    SuperEnalottoDialogDismisser(ActivityVerificaSuperEnalotto.AdvBannerDialog bannerDialog, AlertDialog dialog) {
        this.bannerDialog = bannerDialog;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        Log.d(bannerDialog.tag, "chiudo");
    }
}
