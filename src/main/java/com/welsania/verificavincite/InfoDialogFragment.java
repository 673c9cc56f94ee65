/*
 * Shows an info dialog built from its own layout with a single "OK, ho capito!" button.
 * onCreateDialog gives that button a listener that does nothing. Once the dialog is showing,
 * onStart swaps in InfoDialogDismissListener, which logs and closes it.
 */
package com.welsania.verificavincite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

public class InfoDialogFragment extends DialogFragment  {

    public ActivityVerificaGrattaeVinci scratchActivity;

    String tag = InfoDialogFragment.class.getSimpleName();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.dialog_fragment_inquadra_codice_corretto, null, false);


        return new AlertDialog.Builder(activity)
                .setView(view)
                .setPositiveButton("OK, ho capito!" , new InfoDialogOkListener(this))
                .create();

    }

    @Override
    public void onStart() {
        // super.onStart shows the dialog, and getButton returns the button only after that, so
        // this call must come first.
        super.onStart();
        AlertDialog dialog = (AlertDialog)getDialog();
        if(dialog != null) {
            Button positiveButton = dialog.getButton(Dialog.BUTTON_POSITIVE);
            positiveButton.setOnClickListener(new InfoDialogDismissListener(this, dialog));
        }
    }
}
