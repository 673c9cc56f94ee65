/*
 * Click handler that dismisses the given AlertDialog and logs "chiudo" under the owning fragment's
 * tag. The fragment and its dialog are passed in together when the handler is created.
 */
package com.welsania.verificavincite;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {

    final ActivityVerificaEuroJackpot.AdvDialogFragment parentFragment;
    final AlertDialog dialog;

    DialogDismissListener(ActivityVerificaEuroJackpot.AdvDialogFragment a, AlertDialog d) {
        parentFragment = a;
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Log.d(parentFragment.tag, "chiudo");
    }
}
