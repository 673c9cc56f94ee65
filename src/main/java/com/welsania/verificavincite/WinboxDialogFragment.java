package com.welsania.verificavincite;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

public class WinboxDialogFragment extends DialogFragment {

    ImageButton closeButton;

    public ActivityVerificaSuperEnalotto superEnalottoActivity;

    String tag = WinboxDialogFragment.class.getSimpleName();

    // Builds the dialog from the winbox layout
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        // There is no parent because the dialog supplies the container for this view.
        View view = layoutInflater.inflate(R.layout.dialog_fragment_winbox, null, false);

        // closeButton is assigned only here, and onStart dereferences it, so this must have run before onStart.
        closeButton = (ImageButton) view.findViewById(R.id.chiudi);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);
        return builder.create();
    }

    // Lets the close button dismiss the shown dialog
    @Override
    public void onStart() {
        super.onStart();

        AlertDialog dialog = (AlertDialog) getDialog();
        // With no dialog, the close button gets no listener.
        if(dialog != null) {
            closeButton.setOnClickListener(new WinboxDismissListener(this, dialog));
        }
    }
}
