package com.welsania.verificavincite;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

public class WinboxDialogFragment extends androidx.fragment.app.e_2 {

    ImageButton closeButton;

    public ActivityVerificaSuperEnalotto superEnalottoActivity;

    String tag = WinboxDialogFragment.class.getSimpleName();

    // Builds the dialog from the winbox layout
    @Override
    public Dialog n(Bundle savedInstanceState) {
        androidx.fragment.app.j activity = f();
        LayoutInflater layoutInflater = f().getLayoutInflater();
        // There is no parent because the dialog supplies the container for this view.
        View view = layoutInflater.inflate(com.welsania.verificavincite.R.layout.dialog_fragment_winbox, null, false);

        // closeButton is assigned only here, and R dereferences it, so n must have run before R.
        closeButton = (ImageButton) view.findViewById(com.welsania.verificavincite.R.id.chiudi);

        androidx.appcompat.app.l.a_2 builder = new androidx.appcompat.app.l.a_2(activity);
        builder.b(view);
        return builder.a();
    }

    // Lets the close button dismiss the shown dialog
    @Override
    public void R() {
        super.R();

        androidx.appcompat.app.l dialog = (androidx.appcompat.app.l) ia();
        // With no dialog, the close button gets no listener.
        if(dialog != null) {
            closeButton.setOnClickListener(new WinboxDismissListener(this, dialog));
        }
    }
}
