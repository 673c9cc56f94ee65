/*
 * Checks a VinciCasa ticket against the lottery service and fills ActivityVerificaVinciCasa with
 * the outcome, the drawn numbers, the point of sale and the total won. doInBackground fetches JSON
 * with downloadResult, packs the fields it needs into one TicketInfo and publishes it.
 * onProgressUpdate maps that object onto the activity's views. onPostExecute closes the progress
 * dialog and calls activity.startGameTask whether or not the check succeeded. TicketInfo's fields
 * serve as plain slots: the five numbers travel in gameName, drawDate, prize, winAmount and
 * result, the point of sale in serialNumber, and the total in year.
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

public class VinciCasaCheckTask extends AsyncTask<Void, TicketInfo,Void> {

    private String ticketCode;
    private ActivityVerificaVinciCasa activity;
    private String tag = VinciCasaCheckTask.class.getSimpleName();
    ProgressDialog progressDialog;

    public VinciCasaCheckTask( String ticketCode, ActivityVerificaVinciCasa activity ) {
        this.ticketCode = ticketCode;
        this.activity = activity;
        this.progressDialog = new ProgressDialog( activity );
    }

    public String downloadResult() throws IOException {
        // The ticket code is placed into the request path as given, and the body is decoded as
        // UTF-8 below.
        String url = AppUrls.lotteryServiceUrl + "/gntn-info-ext-web/rest/verifica-schedine/vincicasa/" + ticketCode + "?idPartner=YOUR_PARTNER_ID";
        Log.d( "URL", url );
        Log.d( tag, "URL " + url );
        InputStream is = null;
        try {
            URL furl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) furl.openConnection();
            // Connecting gives up after 15 s and each read after 10 s. A timeout throws an
            // IOException subclass that reaches doInBackground's catch.
            conn.setReadTimeout(10000); /* milliseconds */
            conn.setConnectTimeout(15000); /* milliseconds */
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.connect();
            int response = conn.getResponseCode();
            is = conn.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(is,"UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = in.readLine()) != null) sb.append(line);
            is.close();
            Log.d( "RESULT",""+new String( sb.toString() ));
            return new String( sb.toString() );
        } finally {
            // Closes the stream on every exit path, including when reading throws.
            if (is != null) is.close();
        }
    }

    @Override
    protected Void doInBackground(Void... args) {
        TicketInfo result = new TicketInfo();

        try {
            String rawResult = downloadResult();
            Log.d( tag, rawResult );
            JSONObject jo = new JSONObject( rawResult );
            String descrizioneEsito = jo.getJSONObject("esito").getString("descrizioneEsito");
            Log.d( "descrizioneEsito", descrizioneEsito );
            result.contest = descrizioneEsito;
            Log.d( tag, "descrizioneEsito " + result.contest );

            // Expired payment terms publish only the outcome, before note and serialNumber are
            // set, and skip the drawing data.
            if (result.contest.equals( "TERMINI_PAGAMENTO_SCADUTI" )) {
                publishProgress(result);
                return null;
            }

            // getJSONObject throws for a missing concorso, so the run ends in the catch without
            // publishing anything.
            JSONObject object_concorso = jo.getJSONObject("concorso");
            String numero = "";
            String anno = "";
            if( object_concorso != null) {
                numero = object_concorso.getString("numero");
                anno = object_concorso.getString("anno");
            }
            Log.d("numero", numero);
            Log.d("anno", anno);
            // Example: numero 45 gives "Estrazione n.45 / " followed by anno.
            result.note = "Estrazione n." + numero + " / " + anno;
            // Set empty so outcomes without a winning combination show a blank point of sale.
            result.serialNumber = "";

            // Only these two outcomes read the winning combination. Any other outcome, such as
            // APERTO, is published with just contest and note.
            if( descrizioneEsito.equals("VINCENTE") || descrizioneEsito.equals("NON_VINCENTE")) {

                JSONArray combinazioneVincente = jo.getJSONArray("combinazioneVincente");
                Log.d("combinazioneVincente", "" + combinazioneVincente.length());

                result.extra1 = "Numeri vincenti :";
                String codice;
                String descrizione;
                JSONObject vincita;
                for (int k = 0; k < combinazioneVincente.length(); k++) {
                    vincita = combinazioneVincente.getJSONObject(k);
                    numero = vincita.getString("numero");
                    Log.d("numero_vincita", k + " " + numero);
                    codice = vincita.getString("codice");
                    descrizione = vincita.getString("descrizione");

                    // Every ordinal description also contains "Estratto", so each drawn number is
                    // appended here as well as stored in its own slot. Example: numbers 3 and 17
                    // give "Numeri vincenti : 3 17".
                    if (descrizione.contains("Estratto")) {
                        result.extra1 = result.extra1 + " " + numero;
                    }
                    // The ordinal picks the slot that onProgressUpdate shows in the matching view.
                    // The first number goes to gameName, the second to drawDate, the third to
                    // prize, the fourth to winAmount and the fifth to result.
                    if (descrizione.contains("Primo Estratto")) {
                        result.gameName = numero;
                    }
                    if (descrizione.contains("Secondo Estratto")) {
                        result.drawDate = numero;
                    }

                    if (descrizione.contains("Terzo Estratto")) {
                        result.prize = numero;
                    }
                    if (descrizione.contains("Quarto Estratto")) {
                        result.winAmount = numero;
                    }
                    if (descrizione.contains("Quinto Estratto")) {
                        result.result = numero;
                    }

                    // The point of sale and the total are read on every pass and overwrite the
                    // same values. With an empty combinazioneVincente neither is read, so
                    // serialNumber stays empty and year is not set.
                    JSONObject puntoVendita = jo.getJSONObject("puntoVendita");
                    String denominazione = puntoVendita.getString("denominazione");
                    String comune = puntoVendita.getString("comune");
                    String indirizzo = puntoVendita.getString("indirizzo");
                    String provincia = puntoVendita.getString("provincia");
                    Log.d("denominazione", denominazione);
                    Log.d("comune", comune);
                    Log.d("indirizzo", indirizzo);
                    Log.d("provincia", provincia);

                    result.serialNumber = denominazione + " " + indirizzo + " " +
                            comune + " " + provincia;

                    JSONObject dettaglioVincite = jo.getJSONObject("dettaglioVincite");
                    long totaleOrdinaria = dettaglioVincite.getLong("totaleOrdinaria");

                    // Stored as a decimal string and parsed back with Long.parseLong in
                    // onProgressUpdate.
                    result.year = String.valueOf( totaleOrdinaria );
                }
            }
            publishProgress(result);
        } catch(Exception e) {
            // A failure is only printed: nothing is published, and onPostExecute still runs.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void s) {
        progressDialog.cancel();
        // Runs after every check, including failed ones.
        activity.startGameTask();
    }

    @Override
    protected void onProgressUpdate(TicketInfo... result) {
        Log.d(this.tag, "onProgressUpdate " );

        String descrizioneEsito = result[0].contest;
        // Underscores become spaces for display, so "TERMINI_PAGAMENTO_SCADUTI" reads "TERMINI
        // PAGAMENTO SCADUTI". The three known outcomes below overwrite this text.
        activity.resultDescriptionView.setText( result[0].contest.replace('_', ' ') );
        activity.pointOfSaleView.setText( result[0].serialNumber.replace('_', ' ') );

        Log.d(this.tag, "values[0].descrizioneEsito " + result[0].contest );
        Log.d(this.tag, "values[0].puntoVendita " + result[0].serialNumber );
        Log.d(this.tag, "descrizioneEsito 1" + descrizioneEsito );

        if( !descrizioneEsito.equals("VINCENTE") && !descrizioneEsito.equals("NON_VINCENTE")) {
            // INVISIBLE hides the numbers for undecided outcomes while the panel keeps its layout
            // space.
            activity.firstExtractionPanel.setVisibility( View.INVISIBLE );
        } else {
            activity.firstExtractionPanel.setVisibility( View.VISIBLE );
            activity.contestInfoView.setText(result[0].note);
            activity.firstNumberView.setText(result[0].gameName);
            activity.secondNumberView.setText(result[0].drawDate);
            activity.thirdNumberView.setText(result[0].prize);
            activity.fourthNumberView.setText(result[0].winAmount);
            activity.fifthNumberView.setText(result[0].result);
            long totaleOrdinaria = Long.parseLong(result[0].year);
            // A zero total leaves totalView with whatever text it already had; for example, year
            // "0" skips the update.
            if (totaleOrdinaria != 0) {
                activity.totalView.setText("EURO " + FormatUtils.formatAmount(Long.parseLong(result[0].year)));
            }
        }

        Log.d(this.tag, "descrizioneEsito 2" + descrizioneEsito );
        // Only a win plays the sound.
        if( descrizioneEsito.equals("VINCENTE")) {
            activity.resultDescriptionView.setText("HAI VINTO !");
            activity.playWinSound();
        }

        if( descrizioneEsito.equals("NON_VINCENTE")) {
            activity.resultDescriptionView.setText("NON HAI VINTO");
        }
        // An open drawing also keeps the numbers panel hidden, since it is neither VINCENTE nor
        // NON_VINCENTE.
        if( descrizioneEsito.equals("APERTO")) {
            activity.resultDescriptionView.setText("ESTRAZIONE NON EFFETTUATA");
        }
        }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground and replaces the dialog built in the
        // constructor, so onPostExecute cancels the dialog that was shown.
        this.progressDialog = ProgressDialog.show(activity, "Verifica vincita", "Dati in caricamento", true);
    }
}
