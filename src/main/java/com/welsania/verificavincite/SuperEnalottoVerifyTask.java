/*
 * Checks a SuperEnalotto ticket and fills the ActivityVerificaSuperEnalotto screen with the
 * result. AsyncTask drives the order: onPreExecute shows a progress dialog, doInBackground
 * downloads the ticket JSON with fetchResponse and parses it into one ResultData, and
 * publishProgress hands that object to onProgressUpdate. onProgressUpdate writes the texts, builds
 * one row of number badges per played panel and sets the won and immediateWin flags. onPostExecute
 * then closes the dialog, shows an error text if parsing failed, plays the winning sound when a
 * flag is set and asks the activity to fetch SuperEnalotto data. The task and the activity share
 * state only through the activity's view fields.
 */
package com.welsania.verificavincite;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The progress type is ResultData because the whole parsed response is delivered to the UI thread
 * through a single progress update.
 */
public class SuperEnalottoVerifyTask extends AsyncTask<Void, ResultData, String> {

    ProgressDialog progressDialog;
    private ActivityVerificaSuperEnalotto activity;

    private String ticketCode;
    /**
     * Both flags are written in onProgressUpdate and read in onPostExecute. AsyncTask posts the
     * progress update to the UI thread before the result, so they are settled by then. When
     * parsing fails nothing is published and both stay false.
     */
    boolean immediateWin = false;
    boolean won = false;

    public SuperEnalottoVerifyTask(String ticketCode, ActivityVerificaSuperEnalotto activity) {
        this.ticketCode = ticketCode;
        this.activity = activity;
        // This dialog is not the one shown: onPreExecute replaces it with the dialog it displays.
        this.progressDialog = new ProgressDialog(this.activity);
    }

    /**
     * Performs a blocking GET for this ticket and returns the whole body as one string. Any
     * connection or read failure propagates as IOException to doInBackground.
     */
    public String fetchResponse() throws IOException {

        // The ticket code forms the last path segment of the verification endpoint, and the
        // partner id goes in the query.
        final String url = AppUrls.lotteryServiceUrl + "/gntn-info-verifica-schedina-nlp/rest/sn/superenalotto/" + ticketCode + "?idPartner=APP_MOBILE_NVE_ANDROID;";

        InputStream stream = null;
        HttpURLConnection connection = null;

        String result = null;

        try {

            connection = (HttpURLConnection) new URL(url).openConnection();
            // Timeouts are in milliseconds: 10 s to read and 15 s to connect. Exceeding either
            // throws, which doInBackground reports as ERROR_RESULT.
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(15000);
            connection.setRequestMethod("GET");


            connection.setDoInput(true);
            connection.connect();
            // This sends the request. For an error status, getInputStream below throws an
            // IOException, so only a successful response body is read.
            connection.getResponseCode();

            stream = connection.getInputStream();

            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    stream, "UTF-8"));
            StringBuilder builder = new StringBuilder();
            String line;
            // readLine drops the line terminators, so a multi-line body is joined into one line
            // before JSON parsing.
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            stream.close();
            Log.d("RESULT", "" + new String(builder.toString()));
            result = new String(builder.toString());

        } finally {
            // Close stream.
            if (stream != null) {
                // The finally block runs on both success and failure, so the stream is closed and
                // the connection released either way.
                stream.close();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        // A normal return always carries the text read, because every failure leaves through an
        // exception.
        return result;

    }

    @Override
    protected String doInBackground(Void... params) {

        // Parses the response into one ResultData and publishes it. The return value is only a
        // status code, and onPostExecute compares it with ResultCodes.ERROR_RESULT.
        ResultData resultData = new ResultData();
        try {
            // A failed fetch, or any key below that getJSONObject, getJSONArray or getString
            // cannot find, jumps to the catch. The task then returns ERROR_RESULT without
            // publishing anything.
            String result = this.fetchResponse();
            JSONObject json;

            Log.d("json", result);
            json = new JSONObject(result);

            JSONObject concorso = json.getJSONObject("concorso");
            String numero = concorso.getString("numero");
            String anno = concorso.getString("anno");
            Log.d("numero", numero);
            Log.d("anno", anno);
            // For example, numero 45 produces "Estrazione n.45 / " followed by the anno value.
            resultData.contestInfo = "Estrazione n." + numero + " / " + anno;
            JSONObject esito = json.getJSONObject("esito");
            String descrizioneEsito = esito.getString("descrizioneEsito");
            Log.d("descrizioneEsito", descrizioneEsito);
            // The outcome code, such as VINCENTE or APERTO, decides later which fields exist and
            // how the screen is filled.
            resultData.outcome = descrizioneEsito;

            JSONObject dettaglioVincite = json.getJSONObject("dettaglioVincite");
            // totaleOrdinaria and totaleIstantanea are required keys and are kept as strings.
            // onProgressUpdate later formats the ordinary total as cents.
            String totaleOrdinaria = dettaglioVincite.getString("totaleOrdinaria");
            resultData.totalOrdinary = totaleOrdinaria;
            String totaleIstantanea = dettaglioVincite.getString("totaleIstantanea");
            resultData.totalImmediate = totaleIstantanea;

            String totaleIstantaneaLordo = "0";
            // isNull is true for a missing key as well as a JSON null. In both cases the gross
            // immediate amount stays "0", which onProgressUpdate reads as no immediate win.
            if (!dettaglioVincite.isNull("totaleIstantaneaLordo")) {
                totaleIstantaneaLordo = dettaglioVincite.getString("totaleIstantaneaLordo");
            }
            resultData.totalImmediateGross = totaleIstantaneaLordo;
            JSONObject puntoVendita = json.getJSONObject("puntoVendita");
            String denominazione = puntoVendita.getString("denominazione");
            String comune = puntoVendita.getString("comune");
            String indirizzo = puntoVendita.getString("indirizzo");
            String provincia = puntoVendita.getString("provincia");
            Log.d("denominazione", denominazione);
            Log.d("comune", comune);
            Log.d("indirizzo", indirizzo);
            Log.d("provincia", provincia);
            // The point of sale fields are joined with single spaces, for example name, address,
            // town, province.
            resultData.pointOfSale = denominazione + " " + indirizzo + " " + comune + " " + provincia;

            // Only these three outcomes carry a drawn combination and played panels. For other
            // outcomes, such as APERTO or DATI_NON_ANCORA_DISPONIBILI, these keys are not read and
            // the number fields stay unset.
            if (descrizioneEsito.equals("VINCENTE") || descrizioneEsito.equals("NON_VINCENTE"
            ) || descrizioneEsito.equals("VINCENTE_E_VINCITE_IMMEDIATE")) {
                JSONArray combinazioneVincente = json.getJSONArray("combinazioneVincente");
                Log.d("combinazioneVincente", combinazioneVincente.length() + "");

                resultData.winningNumbersText = "Numeri vincenti :";
                for (int i = 0; i < combinazioneVincente.length(); i++) {

                    JSONObject vincita = combinazioneVincente.getJSONObject(i);
                    String numeroVincita = vincita.getString("numero");
                    Log.d("numero_vincita", i + " " + numeroVincita);
                    vincita.getString("codice");
                    String descrizione = vincita.getString("descrizione");

                    // Every description containing "Estratto" appends its number to the text in
                    // array order. For example "Primo Estratto" 5 then "Secondo Estratto" 12 gives
                    // "Numeri vincenti : 5 12".
                    if (descrizione.contains("Estratto")) {
                        resultData.winningNumbersText += " " + numeroVincita;
                    }
                    // Each ordinal fills its own field. If the array repeats an ordinal, the later
                    // entry wins.
                    if (descrizione.contains("Primo Estratto")) {
                        resultData.firstNumber = numeroVincita;
                    }

                    if (descrizione.contains("Secondo Estratto")) {
                        resultData.secondNumber = numeroVincita;
                    }
                    if (descrizione.contains("Terzo Estratto")) {
                        resultData.thirdNumber = numeroVincita;
                    }
                    if (descrizione.contains("Quarto Estratto")) {
                        resultData.fourthNumber = numeroVincita;
                    }
                    if (descrizione.contains("Quinto Estratto")) {
                        resultData.fifthNumber = numeroVincita;
                    }
                    if (descrizione.contains("Sesto Estratto")) {
                        resultData.sixthNumber = numeroVincita;
                    }
                    // SuperStar and Jolly are matched by exact equality, so descriptions that only
                    // contain these words are ignored.
                    if (descrizione.equals("SuperStar")) {
                        resultData.superstarNumber = numeroVincita;
                    }
                    if (descrizione.equals("Jolly")) {
                        resultData.jollyNumber = numeroVincita;
                    }

                    if (descrizione.equals("SuperStar")) {
                        resultData.superstarText = " SuperStar :" + numeroVincita;
                    }
                    if (descrizione.equals("Jolly")) {
                        resultData.jollyText = "Jolly :" + numeroVincita;
                    }

                }

                // Each element of pannelli is one played panel, with its marked numbers and its
                // special numbers.
                JSONArray panels = json.getJSONArray("pannelli");

                for (int index = 0; index < panels.length(); index++) {
                    JSONObject panel = panels.getJSONObject(index);

                    Log.d("pannelli", index + "");

                    JSONArray marcature = panel.getJSONArray("marcature");
                    // One StringLists per panel: entries collects the marked numbers and labels
                    // the special numbers, both as strings in server order.
                    StringLists stringLists = new StringLists();
                    for (int i = 0; i < marcature.length(); i++) {
                        String marcatura = marcature.getString(i);
                        Log.d("marcatura", i + " " + marcatura);
                        stringLists.entries.add(marcatura);

                    }

                    JSONArray specialNumbers = panel.getJSONArray("specialNumbers");
                    Log.d("specialNumbers", "" + specialNumbers.length());

                    for (int i = 0; i < specialNumbers.length(); i++) {
                        String specialNumber = specialNumbers.getString(i);
                        Log.d("specialNumbers", i + " " + specialNumber);
                        stringLists.labels.add(specialNumber);
                    }

                    resultData.panels.add(stringLists);

                }

            }

            // Populate the cards with the extracted elements
            publishProgress(resultData);

        } catch (Exception e1) {
            // Every parsing or network failure collapses into the same error code. The stack trace
            // is only printed.
            e1.printStackTrace();
            return ResultCodes.ERROR_RESULT;
        }

        return ResultCodes.OK_RESULT;
    }

    /**
     * Runs on the UI thread after the single progress update, when one was published.
     */
    @Override
    protected void onPostExecute(String result) {

        progressDialog.cancel();
        // On failure no progress was published, so this text is the only feedback the screen gets.
        if (result.equals(ResultCodes.ERROR_RESULT)) {
            this.activity.immediateWinText.setText("SERVIZIO NON DISPONIBILE\n" + "e/o\n" + "CODICE ERRATO");
        }

        // won and immediateWin come from onProgressUpdate, so an error result never plays the
        // sound.
        if (won || immediateWin) {
            activity.playWinningSound();
        }

        // Called for every result, the error case included.
        activity.fetchSuperEnalottoData();

    }

    /**
     * Fills the screen from the single published ResultData, so values always has exactly one
     * element.
     */
    @Override
    protected void onProgressUpdate(ResultData... values) {

        final String descrizioneEsito = values[0].outcome;
        // The raw outcome, with underscores turned into spaces, is a default. The known outcomes
        // overwrite it near the end of this method.
        this.activity.resultDescription.setText(values[0].outcome.replace('_', ' '));
        this.activity.pointOfSale.setText(values[0].pointOfSale.replace('_', ' '));

        // These are the same three outcomes for which doInBackground filled the drawn numbers and
        // panels, so the integer parsing below has values to work on.
        if (descrizioneEsito.equals("VINCENTE") || descrizioneEsito.equals("NON_VINCENTE"
        ) || descrizioneEsito.equals("VINCENTE_E_VINCITE_IMMEDIATE")) {

            this.activity.extractionPanel1.setVisibility(View.VISIBLE);
            this.activity.extractionPanel2.setVisibility(View.VISIBLE);

            this.activity.contestInfo.setText(values[0].contestInfo);

            this.activity.firstNumber.setText(values[0].firstNumber);
            this.activity.secondNumber.setText(values[0].secondNumber);
            this.activity.thirdNumber.setText(values[0].thirdNumber);
            this.activity.fourthNumber.setText(values[0].fourthNumber);
            this.activity.fifthNumber.setText(values[0].fifthNumber);
            this.activity.sixthNumber.setText(values[0].sixthNumber);
            this.activity.jollyNumber.setText(values[0].jollyNumber);
            this.activity.superstarNumber.setText(values[0].superstarNumber);

            // The custom font is loaded from assets here and applied to the header and to every
            // badge.
            String fontPath = FontPaths.getFontPath();
            Typeface tf1 = Typeface.createFromAsset(this.activity.getAssets(), fontPath);

            // Header label placed above the panel rows in resultContainer.
            TextView myTextView = new TextView(this.activity);
            myTextView.setText("La tua schedina ");
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            myTextView.setLayoutParams(layoutParams);
            myTextView.setGravity(Gravity.CENTER_HORIZONTAL);
            myTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            myTextView.setTypeface(null, Typeface.ITALIC);
            myTextView.setTextColor(Color.parseColor("#4C4C4C"));
            myTextView.setTypeface(tf1);

            this.activity.resultContainer.addView(myTextView);

            List<StringLists> panels = values[0].panels;
            // Each panel becomes one horizontally scrollable row added to resultContainer: first
            // its played numbers as round badges, then its special numbers as star badges.
            for (int index = 0; index < panels.size(); index++) {

                HorizontalScrollView horizontalScrollView = new HorizontalScrollView(
                        this.activity);

                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params2.gravity = Gravity.CENTER_HORIZONTAL;
                horizontalScrollView.setLayoutParams(params2);

                LinearLayout linearLayout = new LinearLayout(this.activity);

                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);

                StringLists stringList = panels.get(index);
                Log.d("onProgressUpdate", "Marcature");
                ArrayList<String> entries = stringList.entries;
                for (int i = 0; i < entries.size(); i++) {
                    String marcatura = entries.get(i);
                    Log.d("onProgressUpdate", "Marcatura " + i + " -->" + marcatura);

                    TextView text1 = new TextView(this.activity);
                    text1.setText("" + marcatura);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(2, 3, 2, 3);
                    text1.setLayoutParams(params);
                    text1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                    text1.setGravity(Gravity.CENTER);

                    text1.setBackgroundResource(R.drawable.cerchio_grigio_small);
                    // setWidth and setHeight take pixels, so the badges are 42 px square whatever
                    // the screen density.
                    text1.setWidth(42);
                    text1.setHeight(42);
                    text1.setTypeface(tf1);

                    // Numbers are compared as integers, so a played "07" matches a drawn "7".
                    int currentMatch = Integer.parseInt(marcatura);
                    int firstMM = Integer.parseInt(values[0].firstNumber);
                    int secondMM = Integer.parseInt(values[0].secondNumber);
                    int thirdMM = Integer.parseInt(values[0].thirdNumber);
                    int fourthMM = Integer.parseInt(values[0].fourthNumber);
                    int fifthMM = Integer.parseInt(values[0].fifthNumber);
                    int sixthMM = Integer.parseInt(values[0].sixthNumber);
                    Integer.parseInt(values[0].jollyNumber);

                    // A played number turns orange when it equals any of the six drawn numbers,
                    // otherwise it stays grey; the jolly is not compared. Example: drawn 3, 17,
                    // 22, 40, 58, 81 and a played "22" gives an orange badge.
                    if (currentMatch == firstMM || currentMatch == secondMM
                            || currentMatch == thirdMM || currentMatch == fourthMM
                            || currentMatch == fifthMM || currentMatch == sixthMM) {
                        text1.setTextColor(Color.parseColor("#FFFFFF"));
                        text1.setBackgroundResource(R.drawable.cerchio_arancione_small);

                    } else {
                        text1.setTextColor(Color.parseColor("#FFFFFF"));
                        text1.setBackgroundResource(R.drawable.cerchio_grigio_small);

                    }

                    linearLayout.addView(text1);
                }

                Log.d("onProgressUpdate", "specialNumbers");
                ArrayList<String> specialNumbers = stringList.labels;
                for (int i = 0; i < specialNumbers.size(); i++) {
                    String specialNumber = specialNumbers.get(i);

                    Log.d("onProgressUpdate", "specialNumber " + i + " -->" + specialNumber);

                    TextView text1 = new TextView(this.activity);
                    text1.setText(" " + specialNumber + " ");

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(2, 3, 2, 3);
                    text1.setLayoutParams(params);
                    text1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                    text1.setTypeface(null, Typeface.ITALIC);
                    text1.setBackgroundResource(R.drawable.cerchio_grigio_stella_small);
                    text1.setWidth(42);
                    text1.setHeight(42);
                    text1.setGravity(Gravity.CENTER);
                    text1.setTypeface(tf1);
                    // A star badge turns red only when its special number equals the drawn
                    // SuperStar; every other special number stays grey.
                    int specialNumberCurrent = Integer.parseInt(specialNumber);
                    int superstarMM = Integer.parseInt(values[0].superstarNumber);
                    // NUMERO SUPERSTAR imposta
                    if (specialNumberCurrent == superstarMM) {
                        text1.setTextColor(Color.parseColor("#FFFFFF"));
                        text1.setBackgroundResource(R.drawable.cerchio_rosso_stella_small);
                    } else {
                        text1.setBackgroundResource(R.drawable.cerchio_grigio_stella_small);
                        text1.setTextColor(Color.parseColor("#FFFFFF"));
                    }

                    linearLayout.addView(text1);
                }

                // The badge row goes inside the scroll view so that a long panel scrolls sideways
                // instead of being cut off.
                horizontalScrollView.addView(linearLayout);

                this.activity.resultContainer.addView(horizontalScrollView);

            }

            // totale della tua vincita (importo in centesimi)
            long totalOrdinaria = Long
                    .parseLong(values[0].totalOrdinary);

            // A zero total leaves totalOrdinary unchanged. Otherwise the last two digits become
            // the cents: 12345 splits into "123" and "45" and shows as "€ 123,45".
            if (totalOrdinaria != 0) {

                long EUR = totalOrdinaria / 100;
                String totalOrdinariaString = String
                        .valueOf(totalOrdinaria);

                String euro = totalOrdinariaString.substring(0,
                        totalOrdinariaString.length() - 2);
                String cent = totalOrdinariaString.substring(
                        totalOrdinariaString.length() - 2,
                        totalOrdinariaString.length());
                String totalOrdinariaFormatted = euro + "," + cent;
                this.activity.totalOrdinary.setText("€ " + totalOrdinariaFormatted);
            }

        } else {
            this.activity.extractionPanel1.setVisibility(View.INVISIBLE);
            this.activity.extractionPanel2.setVisibility(View.INVISIBLE);
        }

        // VINCITA IMMEDIATA
        this.activity.immediateWinText.setText("");

        // Runs for every outcome, because totalImmediateGross is "0" whenever the server gave no
        // gross amount.
        int totalIstantaneaLordo = Integer
                .parseInt(values[0].totalImmediateGross);

        // Parsed as an int and split the same way as the ordinary total: 250 shows as "€ 2,50". It
        // also sets immediateWin, which makes onPostExecute play the sound.
        if (totalIstantaneaLordo != 0) {
            int EUR = totalIstantaneaLordo / 100;
            String totalIstantaneaString = String
                    .valueOf(totalIstantaneaLordo);

            String euro = totalIstantaneaString.substring(0,
                    totalIstantaneaString.length() - 2);
            String cent = totalIstantaneaString.substring(
                    totalIstantaneaString.length() - 2,
                    totalIstantaneaString.length());
            String totalIstantaneaFormatted = euro + "," + cent;
            this.activity.immediateWinText
                    .setText("HAI REALIZZATO UNA VINCITA IMMEDIATA DA € " + totalIstantaneaFormatted);
            immediateWin = true;

        } else {
            // A zero or absent gross amount always shows the no-immediate-win text, even for
            // outcomes without drawn numbers.
            this.activity.immediateWinText.setText("NON HAI REALIZZATO UNA VINCITA IMMEDIATA ");
        }

        /**
         * DISPLAY RESULT
         */
        if (descrizioneEsito.equals("VINCENTE")) {
            // Replaces the raw outcome text and sets won, so onPostExecute plays the winning
            // sound.
            this.activity.resultDescription.setText("HAI VINTO !");

            won = true;

        }
        if (descrizioneEsito.equals("NON_VINCENTE")) {
            this.activity.resultDescription.setText("NON HAI VINTO");

        }
        // contestInfo comes from the concorso object, which doInBackground requires for every
        // outcome.
        if (descrizioneEsito.equals("DATI_NON_ANCORA_DISPONIBILI")) {
            this.activity.resultDescription.setText("DATI NON ANCORA DISPONIBILI \n" + values[0].contestInfo);
        }
        // APERTO means the draw has not taken place yet, so no numbers were shown for it.
        if (descrizioneEsito.equals("APERTO")) {
            this.activity.resultDescription.setText("ESTRAZIONE NON EFFETTUATA");
        }

        // Both flags are set for this outcome even when the gross immediate amount was zero.
        if (descrizioneEsito.equals("VINCENTE_E_VINCITE_IMMEDIATE")) {
            this.activity.resultDescription.setText("HAI VINTO !");
            immediateWin = true;
            won = true;
        }


    }

    @Override
    protected void onPreExecute() {
        // Replaces the dialog built in the constructor. onPostExecute cancels this one, which
        // stays up until the background work ends.
        this.progressDialog = ProgressDialog.show(this.activity, "Verifica vincita",
                "Dati in caricamento", true);

    }

}
