/*
 * Refresh-button handler for ActivityVerificaVinciCasa. It hides both extraction panels and blanks
 * the result, point-of-sale, contest and total views, then starts a new QR scan when the network
 * is available.
 */
package com.welsania.verificavincite;

import android.view.View;
import android.widget.Toast;

class VinciCasaRefreshListener implements View.OnClickListener {

    final ActivityVerificaVinciCasa casaActivity;

    VinciCasaRefreshListener(ActivityVerificaVinciCasa activity) {
        this.casaActivity = activity;
    }

    @Override
    public void onClick(View v) {
        casaActivity.firstExtractionPanel.setVisibility(View.INVISIBLE);
        casaActivity.secondExtractionPanel.setVisibility(View.INVISIBLE);
        casaActivity.resultDescriptionView.setText("");
        casaActivity.pointOfSaleView.setText("");
        casaActivity.contestInfoView.setText("");
        casaActivity.totalView.setText("");

        // Clearing happens before the check, so an offline tap still empties the screen and then
        // shows a toast; unlike SuperEnalottoRefreshListener, no container's child views are
        // removed.
        NetworkChecker nc = new NetworkChecker();
        if (!nc.isNetworkAvailable(casaActivity)) {
            Toast.makeText(casaActivity, "Non sei connesso ad internet. Attivare la connessione internet e premere il pulsante aggiorna.", Toast.LENGTH_LONG).show();
        } else {
            casaActivity.startQrScanner();
        }

    }
}
