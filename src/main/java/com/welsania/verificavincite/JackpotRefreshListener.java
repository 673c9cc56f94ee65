/*
 * Click handler for the EuroJackpot screen. It starts the QR scan only when NetworkChecker reports
 * a connection, and otherwise shows a long toast asking the user to connect and press again.
 */
package com.welsania.verificavincite;

import android.view.View;
import android.widget.Toast;

class JackpotRefreshListener implements View.OnClickListener {

    final ActivityVerificaEuroJackpot activity;

    JackpotRefreshListener(ActivityVerificaEuroJackpot ae) {
        activity = ae;
    }

    @Override
    public void onClick(View v) {

        NetworkChecker checker = new NetworkChecker();

        if (!checker.isNetworkAvailable(activity)) {
            Toast.makeText(activity, "Non sei connesso ad internet. Attivare la connessione internet e premere il pulsante aggiorna.", Toast.LENGTH_LONG).show();
        } else {
            activity.startQrScan();
        }
    }
}
