/*
 * Click listener that dismisses the AlertDialog it was built with and logs using the owning dialog
 * fragment's tag, which is its only use of the owner.
 */
package com.welsania.verificavincite;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;

 class CloseDialogListener implements View.OnClickListener
    {
    final ActivityQrCode.AdvBannerDialog owner;
    final AlertDialog dialog;
    CloseDialogListener(ActivityQrCode.AdvBannerDialog owner,AlertDialog dialog) {
		
		this.owner = owner;
		this.dialog = dialog;
	}

		@Override
	    public void onClick(View v) {
				dialog.dismiss();
				Log.d(owner.tag, "chiudo");
	    }
    }
