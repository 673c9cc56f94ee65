/*
 * Close-button handler for ActivityVerificaVinciCasa's banner dialog: it dismisses the given
 * AlertDialog and then logs under the owning AdBannerDialogFragment's logTag, read at click time.
 */
package com.welsania.verificavincite;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;

class VinciCasaDialogDismisser implements View.OnClickListener {
    final ActivityVerificaVinciCasa.AdBannerDialogFragment dialogFragment;
    final AlertDialog dialog;

    VinciCasaDialogDismisser(ActivityVerificaVinciCasa.AdBannerDialogFragment dialogFragment, AlertDialog dialog) {
        this.dialogFragment = dialogFragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        Log.d(dialogFragment.logTag, "chiudo");
    }
}
