/*
 * Refresh-button handler for ActivityVerificaSuperEnalotto. It clears the previous result by
 * hiding both extraction panels, blanking the result text views and removing every child of
 * resultContainer, then starts a new QR scan when the network is available.
 */
package com.welsania.verificavincite;

import android.view.View;
import android.widget.Toast;

class SuperEnalottoRefreshListener implements View.OnClickListener {

    final ActivityVerificaSuperEnalotto enalottoActivity;

    SuperEnalottoRefreshListener(ActivityVerificaSuperEnalotto activity) {
        this.enalottoActivity = activity;
    }

    @Override
    public void onClick(View v) {
        enalottoActivity.extractionPanel1.setVisibility(View.INVISIBLE);
        enalottoActivity.extractionPanel2.setVisibility(View.INVISIBLE);
        enalottoActivity.resultDescription.setText("");
        enalottoActivity.immediateWinText.setText("");
        enalottoActivity.pointOfSale.setText("");
        enalottoActivity.contestInfo.setText("");
        enalottoActivity.totalOrdinary.setText("");
        enalottoActivity.resultContainer.removeAllViews();

        // The screen is cleared before the connectivity check, so an offline tap still wipes the
        // old result and only adds a toast asking the user to connect and press refresh again.
        NetworkChecker nc = new NetworkChecker();
        if (!nc.isNetworkAvailable(enalottoActivity)) {
            Toast.makeText(enalottoActivity, "Non sei connesso ad internet. Attivare la connessione internet e premere il pulsante aggiorna.", Toast.LENGTH_LONG).show();
        } else {
            enalottoActivity.startQrScanner();
        }
    }
}
