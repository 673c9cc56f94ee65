/*
 * Checks a scanned ticket on a background thread and shows the outcome on the ActivityQrCode
 * screen. onPreExecute shows a blocking progress dialog and blanks the result text. doInBackground
 * asks DrawResultService for the ticket's JSON and turns its messaggio field into a display
 * string. onPostExecute, back on the UI thread, writes that string, picks a win or loss image,
 * swaps the input panel for the result panel, closes the dialog and asks the activity to fetch
 * draw results. The activity's views and currentGame are read and written directly through its
 * fields.
 */
package com.welsania.verificavincite;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import org.json.JSONObject;

public class QrTicketVerifyTask extends AsyncTask<String, Void, String> {

    public String tag = QrTicketVerifyTask.class.getSimpleName();

    String ticketData;

    ProgressDialog progressDialog;

    ActivityQrCode activity;

    public QrTicketVerifyTask(ActivityQrCode activity, String ticketData) {
        this.ticketData = ticketData;

        this.activity = activity;

        // This dialog is not the one shown: onPreExecute replaces it with the dialog it displays,
        // and onPostExecute cancels that one.
        this.progressDialog = new ProgressDialog(this.activity);
    }

    /**
     * Ignores params and works only on the ticketData given to the constructor.
     */
    @Override
    protected String doInBackground(String... params) {

        // Stays the unavailable service if fetching or parsing throws before the message is read;
        // onPostExecute then shows that text and no image.
        String result = "SERVIZIO NON DISPONIBILE";

        try {

            String resultJSON = DrawResultService.fetchResult(ticketData);

            Log.d(tag, " Result " + resultJSON);

            JSONObject json = new JSONObject(resultJSON);
            // Any message not matched below is returned exactly as the server sent it.
            String message = json.getString("messaggio");
            Log.d(tag, " messaggio " + message);
            result = message;
            if (message.equals("VINCENTE")) {
                // Only a winning message reads the vincita object. If that object or a number is
                // missing here, the exception comes after result already holds the raw message, so
                // the caller still gets VINCENTE.
                JSONObject win = json.getJSONObject("vincita");
                String ricevitoria = win.getString("ricevitoria");
                String importoVincitaFormatted = win.getString("importoVincita");
                importoVincitaFormatted = FormatUtils
                        .formatEuroAmount(Long.parseLong(importoVincitaFormatted));
                Log.d(tag, " vincita " + win.toString());
                Log.d(tag, " ricevitoria " + ricevitoria);
                Log.d(tag, " importoVincita " + importoVincitaFormatted);

                if (message.equals("VINCENTE")) {
                    // The text keeps the word VINCENTE so onPostExecute can recognise a win by
                    // substring.
                    result = "\r\nSCHEDINA VINCENTE\r\nHAI VINTO\r\nEURO "
                            + importoVincitaFormatted;
                }
            }
            if (message.equals("ERRORE_VALIDAZIONE_CAPTCHA_SCADUTO")) {
                result = "Captcha scaduto";
            }
            if (message.equals("ERRORE_VALIDAZIONE_CAPTCHA_ERRATO")) {
                result = "Captcha errato";
            }
            if (message.equals("ERRORE_VALIDAZIONE_SOLO_CAPTCHA_TIPOGIOCO_E_SCONTRINO_BREVE")) {
                result = "Il codice della schedina deve essere di 14 cifre";
            }
            if (message.equals("ERRORE_VALIDAZIONE_SCONTRINO_ERRATO")) {
                result = "Scontrino errato";
            }
            if (message.equals("PERDENTE")) {
                result = "NON hai vinto !";
            }

        } catch (Exception e1) {
            Log.d(tag, e1.getMessage());

        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        Log.d(tag, "onPreExecute");
        this.activity.resultText.setText(result);
        // Clearing the drawable first keeps a previous run's image from showing when this result
        // matches neither case below.
        this.activity.resultImage.setImageDrawable(null);
        // Matches both the built winning text and an unconverted VINCENTE message; the loss text
        // is mixed-case and never contains it.
        if (result.contains("VINCENTE")) {
            activity.resultImage.setImageResource(R.drawable.testo_hai_vinto);
            activity.resultImage.setVisibility(View.VISIBLE);
            activity.playWinSound();
        }
        if (result.contains("NON hai vinto")) {
            activity.resultImage.setImageResource(R.drawable.testo_non_hai_vinto1);
            activity.resultImage.setVisibility(View.VISIBLE);

        }
        // The result panel replaces the input panel for every outcome, including the
        // unavailable-service text.
        activity.resultPanel.setVisibility(View.VISIBLE);
        activity.inputPanel.setVisibility(View.GONE);

        if ("DIECI_LOTTO".equals(activity.currentGame)) {

        }
        if ("LOTTO".equals(activity.currentGame)) {

        }
        // Cancelling closes the dialog shown in onPreExecute; the draw results are then fetched
        // whatever the outcome was.
        this.progressDialog.cancel();
        activity.fetchDrawResults();

    }

    @Override
    protected void onPreExecute() {
        Log.d(tag, "onPreExecute");

        // Indeterminate dialog, shown on the UI thread before doInBackground starts.
        progressDialog = ProgressDialog.show(this.activity, "VerificaVincite",
                "Dati in caricamento", true);
        this.activity.resultText.setText("");

    }

}
