package com.welsania.verificavincite;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

public class WinboxDialogFragment extends androidx.fragment.app.DialogFragment {

    ImageButton closeButton;

    public ActivityVerificaSuperEnalotto superEnalottoActivity;

    String tag = WinboxDialogFragment.class.getSimpleName();

    // Builds the dialog from the winbox layout
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        androidx.fragment.app.FragmentActivity activity = getActivity();
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        // There is no parent because the dialog supplies the container for this view.
        View view = layoutInflater.inflate(com.welsania.verificavincite.R.layout.dialog_fragment_winbox, null, false);

        // closeButton is assigned only here, and onStart dereferences it, so this must have run before onStart.
        closeButton = (ImageButton) view.findViewById(com.welsania.verificavincite.R.id.chiudi);

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        builder.setView(view);
        return builder.create();
    }

    // Lets the close button dismiss the shown dialog
    @Override
    public void onStart() {
        super.onStart();

        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) getDialog();
        // With no dialog, the close button gets no listener.
        if(dialog != null) {
            closeButton.setOnClickListener(new WinboxDismissListener(this, dialog));
        }
    }
}
