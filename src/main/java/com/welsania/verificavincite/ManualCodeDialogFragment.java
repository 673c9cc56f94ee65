/*
 * Asks the user to type a ticket code by hand in an AlertDialog with Verifica and Annulla buttons,
 * its texts drawn in the font from FontPaths. onCreateDialog inflates the layout and keeps the
 * text field, which ManualCodeSubmitListener later reads. After the dialog is shown, onStart puts
 * that listener on the Verifica button in place of the builder's. The dialog therefore stays open
 * on a wrong code and closes only once a valid one is sent.
 */
package com.welsania.verificavincite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class ManualCodeDialogFragment extends DialogFragment {

    TextView testoIlQrCodeNonFunziona;
    TextView testoStampatoMale;
    TextView testoInserisciCodice;

    EditText codiceEditText;
    /**
     * ManualCodeSubmitListener hands it to SuperEnalottoVerifyTask. onCreateDialog sets it again
     * from the activity, so a dialog that the system recreates has it too.
     */
    public ActivityVerificaSuperEnalotto superEnalottoActivity;

    String tag = ManualCodeDialogFragment.class.getSimpleName();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        // The cast requires the host to be ActivityVerificaSuperEnalotto; any other activity
        // throws ClassCastException here.
        superEnalottoActivity = (ActivityVerificaSuperEnalotto) activity;
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.dialog_fragment_verifica_manuale, null, false);

        testoIlQrCodeNonFunziona = (TextView) view.findViewById(R.id.testo_il_qrcode_non_funziona);
        testoStampatoMale = (TextView) view.findViewById(R.id.testo_stampato_male);
        testoInserisciCodice = (TextView) view.findViewById(R.id.testo_inserisci_codice);
        codiceEditText = (EditText) view.findViewById(R.id.txtCodice);

        Typeface myTypeface = Typeface.createFromAsset(getActivity().getAssets(), FontPaths.getFontPath());
        testoIlQrCodeNonFunziona.setTypeface(myTypeface);
        testoStampatoMale.setTypeface(myTypeface);
        testoInserisciCodice.setTypeface(myTypeface);


        return new AlertDialog.Builder(activity)
                .setTitle("Inserisci il codice")
                .setView(view)
                .setPositiveButton("Verifica", new ManualCodePositiveListener(this))
                .setNegativeButton("Annulla", null)
                .create();

    }

    @Override
    public void onStart() {
        // super.onStart shows the dialog, which getButton needs before it can return the button.
        super.onStart();
        AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog != null) {
            Button positiveButton = dialog.getButton(Dialog.BUTTON_POSITIVE);
            positiveButton.setOnClickListener(new ManualCodeSubmitListener(this, dialog));
        }
    }

}
