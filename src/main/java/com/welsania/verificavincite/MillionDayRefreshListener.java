/*
 * Handles the refresh button of the MillionDay screen. It hides the extraction panel and clears
 * the outcome text, then restarts the scanner when a network is available, or asks the user to
 * connect and retry.
 */
package com.welsania.verificavincite;

import android.view.View;
import android.widget.Toast;

class MillionDayRefreshListener implements View.OnClickListener {

    final ActivityVerificaMillionDay day;

    MillionDayRefreshListener(ActivityVerificaMillionDay day){
        this.day=day;
    }

    @Override
    public void onClick(View v) {
        // The screen is cleared before the network check, so an offline refresh still leaves it
        // empty.
        day.extractionPanel.setVisibility(View.INVISIBLE);
        day.outcomeDescription.setText("");
        NetworkChecker checker = new NetworkChecker();
        if(!checker.isNetworkAvailable(day)){//Controllo la presenza di connessione di rete
            Toast.makeText(day, "Non sei connesso ad internet. Attivare la connessione internet e premere il pulsante aggiorna.", Toast.LENGTH_LONG).show();
        }else {
            day.startScanner();
        }
    }
}
