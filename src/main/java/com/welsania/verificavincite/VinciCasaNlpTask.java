/*
 * Checks a VinciCasa ticket identified by data read from a QR code. doInBackground sends a GET to
 * the lottery service, parses the JSON outcome into a TicketInfo and publishes it once, so that
 * onProgressUpdate can fill the activity's outcome, point-of-sale, number and total views on the
 * UI thread. TicketInfo fields carry other data than their names say: contest holds the outcome,
 * note the contest label, serialNumber the point of sale, gameName through result the first to
 * fifth drawn numbers, and year the total won. onPostExecute closes the dialog and starts the
 * activity's game task even when nothing was published.
 */
package com.welsania.verificavincite;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class VinciCasaNlpTask extends AsyncTask<Void, TicketInfo, Void> {

    ProgressDialog progressDialog;

    private QrCodeResponse qrCodeResponse;

    private ActivityVerificaVinciCasa activity;
    private String tag = VinciCasaNlpTask.class.getSimpleName();

    public VinciCasaNlpTask(QrCodeResponse _qrCodeResponse, ActivityVerificaVinciCasa _activity) {

        this.qrCodeResponse = _qrCodeResponse;
        this.activity = _activity;
        // Placeholder only; onPreExecute replaces it with the dialog that is shown and later
        // cancelled.
        progressDialog = new ProgressDialog(activity);
    }

    /**
     * The path is codiceSchedina, anno and numeroConcorso of qrCodeResponse, each appended as is.
     * Lines are joined without separators. Network failure or an error HTTP status surfaces as
     * IOException.
     */
    public String fetchResponse() throws IOException {
        InputStream is = null;

        final String URL_SEARCH_NLP_TICKET = AppUrls.lotteryServiceUrl + "/gntn-info-verifica-schedina-nlp/rest/sn/vincicasa/"
                + qrCodeResponse.codiceSchedina
                + "/"
                + qrCodeResponse.anno
                + "/"
                + qrCodeResponse.numeroConcorso + "?idPartner=YOUR_NLP_PARTNER_ID";

        Log.d("URL", URL_SEARCH_NLP_TICKET);
        Log.d(tag, "URL " + URL_SEARCH_NLP_TICKET);

        try {
            URL url = new URL(URL_SEARCH_NLP_TICKET);

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Reading may stall for at most 10 s and connecting for at most 15 s; exceeding either
            // throws an IOException subtype.
            conn.setReadTimeout(10000 /* milliseconds */);
            conn.setConnectTimeout(15000 /* milliseconds */);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);

            conn.connect();
            int response = conn.getResponseCode();

            is = conn.getInputStream();

            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            StringBuilder out = new StringBuilder();
            String line;
            while (true) {
                line = reader.readLine();
                if (line == null) {
                    break;
                }
                out.append(line);
            }
            // Closed here on success; the finally block closes it when reading throws.
            is.close();

            Log.d("RESULT", "" + new String(out.toString()));

            return new String(out.toString());
        } finally {
            if (is != null) {
                is.close();
            }
        }

    }

    @Override
    protected Void doInBackground(Void... params) {

        TicketInfo ticketInfo = new TicketInfo();

        try {

            // Runs on the worker thread, so the blocking network call does not hold up the UI.
            String responseStr = fetchResponse();

            Log.d(tag, responseStr);

            JSONObject root = new JSONObject(responseStr);


            JSONObject esito = root.getJSONObject("esito");
            String descrizioneEsito = esito.getString("descrizioneEsito");
            Log.d("descrizioneEsito", descrizioneEsito);
            ticketInfo.contest = descrizioneEsito;

            Log.d(tag, "descrizioneEsito " + descrizioneEsito);



            // When payment terms have expired, only the outcome is published and parsing stops, so
            // note, numbers and total are never filled.
            if (descrizioneEsito.equals("TERMINI_PAGAMENTO_SCADUTI")) {

                publishProgress(ticketInfo);
                return null;

            }

            String numero = "";
            String anno = "";

            JSONObject concorso = null;

            // A reply without concorso makes getJSONObject throw, so the outer catch drops the
            // whole result without publishing.
            concorso = root.getJSONObject("concorso");

            if (concorso != null) {
                numero = concorso.getString("numero");
                anno = concorso.getString("anno");
            }
            Log.d("numero", numero);
            Log.d("anno", anno);
            // For numero 7 the note reads "Estrazione n.7 / " followed by anno.
            ticketInfo.note = "Estrazione n." + numero + " / " + anno;
            // Set to an empty string so onProgressUpdate has text to show for outcomes, such as
            // APERTO, that skip the point-of-sale read.
            ticketInfo.serialNumber = "";

            // Only a won or lost ticket has its winning combination read; other outcomes publish
            // just the outcome and the note.
            if (descrizioneEsito.equals("VINCENTE")
                    || descrizioneEsito.equals("NON_VINCENTE")) {

                JSONArray combinazioneVincente = root.getJSONArray("combinazioneVincente");

                Log.d("combinazioneVincente", "" + combinazioneVincente.length());

                ticketInfo.extra1 = "Numeri vincenti :";

                // Each entry's descrizione picks its slot by substring. Any text containing
                // Estratto appends to extra1, and Primo through Quinto Estratto also set the
                // matching field; an entry "Terzo Estratto" with numero 15, for example, appends
                // 15 and sets prize to 15.
                for (int i = 0; i < combinazioneVincente.length(); i++) {

                    JSONObject node = combinazioneVincente.getJSONObject(i);
                    String numero_vincita = node.getString("numero");
                    Log.d("numero_vincita", i + " " + numero_vincita);
                    String codice = node.getString("codice");
                    String descrizione = node.getString("descrizione");

                    if (descrizione.contains("Estratto")) {
                        ticketInfo.extra1 += " " + numero_vincita;
                    }

                    if (descrizione.contains("Primo Estratto")) {

                        ticketInfo.gameName = numero_vincita;
                    }
                    if (descrizione.contains("Secondo Estratto")) {

                        ticketInfo.drawDate = numero_vincita;
                    }
                    if (descrizione.contains("Terzo Estratto")) {

                        ticketInfo.prize = numero_vincita;
                    }
                    if (descrizione.contains("Quarto Estratto")) {

                        ticketInfo.winAmount = numero_vincita;
                    }
                    if (descrizione.contains("Quinto Estratto")) {

                        ticketInfo.result = numero_vincita;
                    }

                    // Point of sale and total are read from root, so each pass of the loop assigns
                    // the same values again; a missing puntoVendita or dettaglioVincite throws,
                    // and then nothing is published.
                    JSONObject puntoVendita = root.getJSONObject("puntoVendita");

                    String denominazione = puntoVendita.getString("denominazione");
                    String comune = puntoVendita.getString("comune");
                    String indirizzo = puntoVendita.getString("indirizzo");
                    String provincia = puntoVendita.getString("provincia");
                    Log.d("denominazione", denominazione);
                    Log.d("comune", comune);
                    Log.d("indirizzo", indirizzo);
                    Log.d("provincia", provincia);

                    ticketInfo.serialNumber = denominazione + " " + indirizzo + " " + comune + " "
                            + provincia;

                    JSONObject dettaglioVincite = root.getJSONObject("dettaglioVincite");

                    // The total is kept as decimal text and turned back into a long by
                    // Long.parseLong in onProgressUpdate.
                    ticketInfo.year = String.valueOf(dettaglioVincite.getLong("totaleOrdinaria"));

                }

            }
            publishProgress(ticketInfo);

        } catch (Exception e1) {
            // Failures are only printed: nothing is published, the views keep their previous
            // contents, and onPostExecute still runs.
            e1.printStackTrace();
        }

        return null;
    }

    protected void onProgressUpdate(TicketInfo... values) {

        Log.d(tag, "onProgressUpdate ");

        String descrizioneEsito = values[0].contest;

        // Underscores become spaces, so TERMINI_PAGAMENTO_SCADUTI shows as TERMINI PAGAMENTO
        // SCADUTI; the checks below overwrite this text for VINCENTE, NON_VINCENTE and APERTO.
        activity.resultDescriptionView.setText(values[0].contest.replace('_', ' '));
        activity.pointOfSaleView.setText(values[0].serialNumber.replace('_', ' '));

        Log.d(tag, "values[0].descrizioneEsito " + values[0].contest);
        Log.d(tag, "values[0].puntoVendita " + values[0].serialNumber);

        Log.d(tag, "descrizioneEsito 1" + descrizioneEsito);

        // INVISIBLE in the else branch hides the numbers panel but keeps its layout space.
        if (descrizioneEsito.equals("VINCENTE")
                || descrizioneEsito.equals("NON_VINCENTE")) {

            activity.firstExtractionPanel.setVisibility(View.VISIBLE);

            activity.contestInfoView.setText(values[0].note);
            activity.firstNumberView.setText(values[0].gameName);
            activity.secondNumberView.setText(values[0].drawDate);
            activity.thirdNumberView.setText(values[0].prize);
            activity.fourthNumberView.setText(values[0].winAmount);
            activity.fifthNumberView.setText(values[0].result);
            long totale_vinto = Long.parseLong(values[0].year);

            // A zero total leaves totalView as it was, so only a nonzero amount is formatted and
            // shown.
            if (totale_vinto != 0) {

                String totaleFormatted = FormatUtils.formatAmount(totale_vinto);

                activity.totalView.setText("EURO " + totaleFormatted);
            }

        } else {
            activity.firstExtractionPanel.setVisibility(View.INVISIBLE);
        }

        Log.d(tag, "descrizioneEsito 2" + descrizioneEsito);

        // A win also plays the activity's win sound; these three checks compare against different
        // strings, so at most one applies.
        if (descrizioneEsito.equals("VINCENTE")) {

            activity.resultDescriptionView.setText("HAI VINTO !");
            activity.playWinSound();
        }

        if (descrizioneEsito.equals("NON_VINCENTE")) {

            activity.resultDescriptionView.setText("NON HAI VINTO");

        }

        if (descrizioneEsito.equals("APERTO")) {

            activity.resultDescriptionView.setText("ESTRAZIONE NON EFFETTUATA");

        }


    }

    /**
     * Runs after doInBackground however it ended, so the dialog closes and startGameTask follows
     * even after a failed lookup.
     */
    protected void onPostExecute(Void result) {
        progressDialog.cancel();

        activity.startGameTask();
    }

    /**
     * Runs on the UI thread before doInBackground and shows an indeterminate dialog titled for the
     * check.
     */
    protected void onPreExecute() {
        progressDialog = ProgressDialog.show(activity, "Verifica vincita", "Dati in caricamento",
                true);
    }

}
