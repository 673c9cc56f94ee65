/*
 * Checks the QR screen's input before verifying a ticket, in this order: a game must be selected,
 * the trimmed code must be non-empty and exactly 14 characters, and a network must be available.
 * Each failed check shows its own toast. Only when all pass does it start QrCodeVerifyTask with
 * currentGame and the code.
 */
package com.welsania.verificavincite;

import android.view.View;
import android.widget.Toast;

class QrVerifyClickListener implements View.OnClickListener {
    final ActivityQrCode qrActivity;

    QrVerifyClickListener(ActivityQrCode activity) {
        this.qrActivity = activity;
    }


    @Override
    public void onClick(View v) {

        if (!qrActivity.dieciLottoRadio.isChecked() && !qrActivity.lottoRadio.isChecked()) {
            Toast toast = Toast.makeText(qrActivity, "Selezionare il gioco : Lotto oppure 10eLotto", Toast.LENGTH_LONG);
            toast.show();
        } else {

            String codiceGiocataVincente = qrActivity.barcodeInput.getText().toString().trim();
            if (codiceGiocataVincente.length() == 0) {
                Toast toast = Toast.makeText(qrActivity, "Inserire il codice", Toast.LENGTH_LONG);
                toast.show();
            } else if (codiceGiocataVincente.length() != 14) {
                Toast toast = Toast.makeText(qrActivity, "Il codice della schedina deve essere di 14 cifre", Toast.LENGTH_LONG);
                toast.show();
            } else {

                qrActivity.resultText.setText("");
                qrActivity.resultImage.setVisibility(View.INVISIBLE);

                NetworkChecker networkChecker = new NetworkChecker();

                if (!networkChecker.isNetworkAvailable(qrActivity)) {
                    Toast toast = Toast.makeText(qrActivity, "Non sei connesso ad internet", Toast.LENGTH_LONG);
                    toast.show();
                } else {
                    // The task gets one empty string as its argument; the game and the code travel
                    // through the constructor.
                    new QrCodeVerifyTask(qrActivity, qrActivity.currentGame, codiceGiocataVincente).execute(new String[]{""});
                }

            }

        }
    }
}
