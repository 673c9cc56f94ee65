/*
 * Validates the typed code when Verifica is pressed. If the code is valid, it closes the dialog
 * and starts SuperEnalottoVerifyTask for the fragment's SuperEnalotto activity.
 */
package com.welsania.verificavincite;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

class ManualCodeSubmitListener implements View.OnClickListener {


    final ManualCodeDialogFragment fragment;
    final AlertDialog dialog;

    ManualCodeSubmitListener(ManualCodeDialogFragment manualCodeDialogFragment, AlertDialog dialog) {
        this.fragment = manualCodeDialogFragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Log.d(fragment.tag, "Selezionato OK");
        Boolean closeDialog = false;

        // Trim, then uppercase: " 1234567890abcdefghijklmno " becomes "1234567890ABCDEFGHIJKLMNO",
        // 25 characters, and this normalized text is written back to the field.
        String codiceSchedia = fragment.codiceEditText.getText().toString().trim().toUpperCase();
        fragment.codiceEditText.setText(codiceSchedia);

        // Any other length shows a toast and leaves the dialog open for correction.
        if (codiceSchedia.length() != 25) {
            Toast toast = Toast.makeText(fragment.getActivity(), "Il codice deve essere di 25 cifre", Toast.LENGTH_LONG);
            toast.show();
        } else {
            Log.d(fragment.tag, "OK il codice è di 25 cifre");
            Log.d(fragment.tag, "Il codice inserito è " + codiceSchedia);
            dialog.dismiss();
            new SuperEnalottoVerifyTask(codiceSchedia, fragment.superEnalottoActivity).execute();
        }

    }
}
