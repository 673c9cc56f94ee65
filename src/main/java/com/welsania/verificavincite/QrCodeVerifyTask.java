/*
 * Verifies a receipt code together with its captcha text through DrawResultService.checkReceipt
 * and shows the outcome on ActivityQrCode. doInBackground reduces the JSON reply to a single
 * display string. onPostExecute writes that string to resultText and chooses a win or loss image
 * by searching it. It then swaps the input panel for the result panel and calls fetchDrawResults.
 * A modal progress dialog covers the request from onPreExecute to onPostExecute.
 */
package com.welsania.verificavincite;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import org.json.JSONObject;

public class QrCodeVerifyTask extends AsyncTask<String,Void,String> {

    public String tag = QrCodeVerifyTask.class.getSimpleName();
    ActivityQrCode activity;
    ProgressDialog progressDialog;
    String receiptCode;
    String captchaText;

    public QrCodeVerifyTask( ActivityQrCode activity, String receiptCode, String captchaText ) {
        this.receiptCode = receiptCode;
        this.captchaText  = captchaText;
        this.activity = activity;
        this.progressDialog = new ProgressDialog( activity );
    }

    @Override
    protected String doInBackground( String... args ) {
        String outcome = "";
        // Default for failures that happen before messaggio is read; the catch returns it as the
        // outcome.
        String outcomeStatus = "SERVIZIO NON DISPONIBILE";

        try {
            String rawResult = DrawResultService.checkReceipt(this.receiptCode, this.captchaText);
            Log.d(tag, " Result " + rawResult);
            JSONObject jo = new JSONObject(rawResult);
            outcomeStatus = jo.getString( "messaggio" );
            Log.d(tag, " messaggio " + outcomeStatus );

            String displayImportoVincita = "";
            if( outcomeStatus.equals( "VINCENTE" )) {
                JSONObject  object_vincita = jo.getJSONObject("vincita");
                String ricevitoria = object_vincita.getString("ricevitoria");
                String importoVincita = object_vincita.getString("importoVincita");
                // Example: "250" parses to 250L and is formatted by FormatUtils.formatAmount. A
                // non-integer value throws here, and the catch then returns the raw status
                // "VINCENTE", which still shows the win image.
                long longImportoVincita = Long.parseLong( importoVincita );
                displayImportoVincita  =  FormatUtils.formatAmount( longImportoVincita );

                Log.d(tag, " vincita " + object_vincita.toString() );
                Log.d(tag, " ricevitoria " + ricevitoria);
                Log.d(tag, " importoVincita " + displayImportoVincita );
            }

            if (outcomeStatus.equals("VINCENTE")) {
                outcome = "\r\nSCHEDINA VINCENTE" + "\r\n" + "HAI VINTO" + "\r\n" + "EURO " +
                        displayImportoVincita;
            } else {
                // Any status not mapped below is shown as its raw code.
                outcome = outcomeStatus;
            }

            // Captcha and receipt errors are replaced with short Italian messages. Each check is
            // independent, and a status matches at most one of them.
            if( outcomeStatus.equals( "ERRORE_VALIDAZIONE_CAPTCHA_SCADUTO" )) {
                outcome = "Captcha scaduto";
            }


            if( outcomeStatus.equals( "ERRORE_VALIDAZIONE_CAPTCHA_ERRATO" )) {
                outcome = "Captcha errato";
            }

            if( outcomeStatus.equals( "ERRORE_VALIDAZIONE_SOLO_CAPTCHA_TIPOGIOCO_E_SCONTRINO_BREVE" )) {
                outcome = "Il codice della schedina deve essere di 14 cifre";
            }

            if( outcomeStatus.equals( "ERRORE_VALIDAZIONE_SCONTRINO_ERRATO" )) {
                outcome = "Scontrino errato";
            }

            // The loss text must keep "NON hai vinto", because onPostExecute searches for it to
            // pick the loss image.
            if( outcomeStatus.equals( "PERDENTE" )) {
                outcome = "NON hai vinto !";
            }

        } catch( Exception e ) {
            // a failure after the status was read reports the raw status, one before it the
            // service as unavailable
            outcome = outcomeStatus;
            Log.d( tag, e.getMessage() );
        }
        return outcome;
    }

    @Override
    protected void onPostExecute( String result ) {
        Log.d( tag, "onPreExecute" );
        activity.resultText.setText(result);
        // Clears any image left by an earlier check. Visibility is only ever set to VISIBLE here,
        // so an outcome that is neither a win nor a loss leaves an empty image view.
        activity.resultImage.setImageDrawable(null);
        // The match is on the display text: the win text built in doInBackground contains
        // "SCHEDINA VINCENTE".
        if( result.contains( "VINCENTE" )) {
            activity.resultImage.setImageResource(R.drawable.testo_hai_vinto);
            activity.resultImage.setVisibility(View.VISIBLE);
            activity.playWinSound();
        }
        if( result.contains( "NON hai vinto" )) {
            activity.resultImage.setImageResource(R.drawable.testo_non_hai_vinto1);
            activity.resultImage.setVisibility(View.VISIBLE);
        }
        // Result panel shown and input panel removed from the layout, for every outcome.
        activity.resultPanel.setVisibility( View.VISIBLE );
        activity.inputPanel.setVisibility( View.GONE );

        if( activity.currentGame.equals( "DIECI_LOTTO" ) ) {
        }
        if( activity.currentGame.equals( "LOTTO" ) ) {
        }

        this.progressDialog.cancel();

        // Called after every verification, whether it succeeded or not.
        activity.fetchDrawResults();
    }

    @Override
    protected void onPreExecute() {
        Log.d( tag, "onPreExecute" );
        this.progressDialog = ProgressDialog.show( activity, "VerificaVincite", "Dati in caricamento", true );
        // Clears the previous outcome before the new request starts.
        activity.resultText.setText( "" );
    }
}
