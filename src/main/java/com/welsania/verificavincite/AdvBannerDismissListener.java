/*
 * Closes the advert dialog when its close button is tapped. onClick dismisses the AlertDialog
 * given at construction, then logs under the tag of the AdBannerDialog it was created for.
 */
package com.welsania.verificavincite;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;

/**
 * Listener for Adv Banner Dismiss Button inside Dialog
 */
class AdvBannerDismissListener implements View.OnClickListener{

    final ActivityVerificaGrattaeVinci.AdBannerDialog advBannerDialog;
    final AlertDialog dialog;

    AdvBannerDismissListener(ActivityVerificaGrattaeVinci.AdBannerDialog advBannerDialog,AlertDialog dialog) {
        this.advBannerDialog = advBannerDialog;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v){
        dialog.dismiss();
        Log.d(advBannerDialog.logTag, "chiudo");

    }
}
