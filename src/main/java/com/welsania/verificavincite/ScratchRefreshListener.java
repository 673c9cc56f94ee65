/*
 * Refresh click handler for the scratch-card screen. It first clears the previous result views,
 * then shows a long toast if NetworkChecker reports no connection, and otherwise starts the QR
 * scanner.
 */
package com.welsania.verificavincite;

import android.view.View;
import android.widget.Toast;

class ScratchRefreshListener implements View.OnClickListener {

    final ActivityVerificaGrattaeVinci activity;

    ScratchRefreshListener(ActivityVerificaGrattaeVinci a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {

        activity.resetResultViews();

        NetworkChecker checker = new NetworkChecker();

        if (!checker.isNetworkAvailable(activity)) {
            Toast.makeText(activity, "Non sei connesso ad internet. Attivare la connessione internet e premere il pulsante aggiorna.", Toast.LENGTH_LONG).show();
        } else {
            activity.startQrScanner();
        }
    }
}
