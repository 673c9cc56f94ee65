/*
 * Checks a MillionDay ticket in the background and shows the outcome on
 * ActivityVerificaMillionDay. onPreExecute shows a modal progress dialog. doInBackground sends the
 * payload through DrawResultService.checkMillionDay, parses the JSON reply into one
 * VerificationResult and publishes it. onProgressUpdate copies that result into the activity's
 * number, receipt, date and outcome views. onPostExecute closes the dialog and then either shows a
 * toast or reveals the extraction panel. The activity's view fields are touched only from these
 * UI-thread callbacks.
 */
package com.welsania.verificavincite;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

public class MillionDayCheckTask extends AsyncTask<String,VerificationResult,String> {

    /**
     * Request body handed unchanged to DrawResultService.checkMillionDay; nothing here inspects
     * it.
     */
    String payload;
    ActivityVerificaMillionDay activity;
    String tag = MillionDayCheckTask.class.getSimpleName();
    /**
     * Created in the constructor but replaced in onPreExecute by the dialog ProgressDialog.show
     * returns, so onPostExecute cancels the dialog that was actually shown.
     */
    ProgressDialog progressDialog;

    public MillionDayCheckTask( ActivityVerificaMillionDay activity, String payload ) {
        this.payload = payload;
        this.activity = activity;
        Log.d( tag, "EsitoVerificaVincitaTask" );
        this.progressDialog =
                new ProgressDialog( activity );

    }

    @Override
    protected String doInBackground( String... args ) {
        Log.d( tag, "doInBackground" );

        // One result object per run; the branch matching messaggio fills it, and it is published
        // once, after all the branches.
        VerificationResult result = new VerificationResult();
        try {

            // Any exception from the call or from JSON parsing ends in the catch block. The task
            // then returns ERROR_RESULT and publishes nothing.
            String rawResult = DrawResultService.checkMillionDay( payload );
            Log.d(tag, " Result " + rawResult );
            JSONObject jo = new JSONObject( rawResult );
            // esito and tipo must both be present, because getString throws JSONException for a
            // missing key and the run then ends as ERROR_RESULT.
            String esito  = jo.getString( "esito" );
            boolean isEsitoOk = esito.equals( "OK" );
            String tipoConcorso = jo.getString( "tipo" );
            String classiciConcorso = "MILLIONDAY";
            boolean isMillionDay = esito.equals( classiciConcorso );

            // controlla se e' una schedina di tipo classico
            {
                // Only CLASSICA tickets are handled. Any other mode returns "ERRORE" before
                // publishing, so onPostExecute shows the toast instead of the panel. A missing
                // MILLIONDAY object or tipoModalita throws and ends as ERROR_RESULT.
                JSONObject object_concorso = jo.getJSONObject(classiciConcorso);
                String tipo_modalita = object_concorso.getString("tipoModalita");
                if (tipo_modalita.equals("CLASSICA") == false) {
                    return "ERRORE";
                }
            }

            // Read only after the CLASSICA check, so a ticket in any other mode never reaches the
            // outcome branches.
            String messaggio = jo.getString("messaggio");
            Log.d(tag, " messaggio " + messaggio );

            // VINCENTE is the only branch that reads the vincita object and sets importoVincita.
            // Apart from that, the three branches copy the same fields from the MILLIONDAY object.
            if( messaggio.equals( "VINCENTE" )) {
                JSONObject  object_vincita = jo.getJSONObject("vincita");
                String ricevitoria = object_vincita.getString("ricevitoria");
                String importoVincita = object_vincita.getString("importoVincita");
                // importoVincita must be an integer string. A decimal or non-numeric value throws
                // NumberFormatException, and the whole check then ends as ERROR_RESULT.
                long longImportoVincita = Long.parseLong( importoVincita );
                // Example: an importoVincita of "1500" is parsed to 1500L and passed to
                // FormatUtils.formatAmount, whose string is what the win message later shows
                // before the euro sign.
                String displayImportoVincita  =  FormatUtils.formatAmount( longImportoVincita );

                Log.d(tag, " vincita " + object_vincita.toString() );
                Log.d(tag, " ricevitoria " + ricevitoria);
                Log.d(tag, " importoVincita " + displayImportoVincita );

                JSONObject  object_concorso = jo.getJSONObject(classiciConcorso);

                String scontrino = object_concorso.getString("scontrino");
                String numeri = object_concorso.getString("numeri");
                String importoBase = object_concorso.getString("importoBase");
                String tipoGioco = object_concorso.getString("tipoGioco");
                String dataEstrazione = object_concorso.getString("dataEstrazione");

                Log.d(tag, " scontrino " + scontrino);
                Log.d(tag, " numeri " + numeri);
                Log.d(tag, " dataEstrazione " + dataEstrazione);

                // The array must hold at least five entries, because get(0) to get(4) throw
                // JSONException otherwise and the run ends as ERROR_RESULT. Entries after the
                // fifth are ignored.
                JSONArray array_numery = object_concorso.getJSONArray("numeri");

                Log.d(tag, " array_numery " + array_numery);
                Log.d(tag, " array_numery 1 :" + array_numery.get(0));
                Log.d(tag, " array_numery 2 :" + array_numery.get(1));
                Log.d(tag, " array_numery 3 :" + array_numery.get(2));
                Log.d(tag, " array_numery 4 :" + array_numery.get(3));
                Log.d(tag, " array_numery 5 :" + array_numery.get(4));

                result.messaggio = messaggio;
                result.importoVincita = displayImportoVincita;
                result.scontrino = scontrino;

                // Each number keeps its JSON text form, so an entry 7 becomes "7".
                result.num1 = array_numery.get(0).toString();
                result.num2 = array_numery.get(1).toString();
                result.num3 = array_numery.get(2).toString();
                result.num4 = array_numery.get(3).toString();
                result.num5 = array_numery.get(4).toString();

                result.importoBase = importoBase;

                result.dataEstrazione = dataEstrazione;
                // Both the raw drawing date and the FormatUtils.formatIsoDate form are kept;
                // onProgressUpdate shows only the formatted one.
                result.dataEstrazioneFormattata = FormatUtils.formatIsoDate(dataEstrazione);

            }
            // A losing ticket fills the same fields as a win except importoVincita, which the loss
            // message does not use.
            if( messaggio.equals( "PERDENTE" )) {

                JSONObject  object_concorso = jo.getJSONObject(classiciConcorso);

                String scontrino = object_concorso.getString("scontrino");
                String numeri = object_concorso.getString("numeri");
                String importoBase = object_concorso.getString("importoBase");
                String tipoGioco = object_concorso.getString("tipoGioco");
                String dataEstrazione = object_concorso.getString("dataEstrazione");

                Log.d(tag, " scontrino " + scontrino);
                Log.d(tag, " numeri " + numeri);
                Log.d(tag, " dataEstrazione " + dataEstrazione);

                JSONArray array_numery = object_concorso.getJSONArray("numeri");

                Log.d(tag, " array_numery " + array_numery);
                Log.d(tag, " array_numery 1 :" + array_numery.get(0));
                Log.d(tag, " array_numery 2 :" + array_numery.get(1));
                Log.d(tag, " array_numery 3 :" + array_numery.get(2));
                Log.d(tag, " array_numery 4 :" + array_numery.get(3));
                Log.d(tag, " array_numery 5 :" + array_numery.get(4));

                result.messaggio = messaggio;
                result.scontrino = scontrino;

                result.num1 = array_numery.get(0).toString();
                result.num2 = array_numery.get(1).toString();
                result.num3 = array_numery.get(2).toString();
                result.num4 = array_numery.get(3).toString();
                result.num5 = array_numery.get(4).toString();

                result.importoBase = importoBase;

                result.dataEstrazione = dataEstrazione;

                result.dataEstrazioneFormattata = FormatUtils.formatIsoDate(dataEstrazione);

            }

            // The drawing has not been held yet, but the ticket's numbers, receipt and date are
            // still filled so they can be shown beside an "outcome not available" message.
            if( messaggio.equals( "ERRORE_CONCORSO_NON_ESTRATTO" )) {

                JSONObject  object_concorso = jo.getJSONObject(classiciConcorso);

                String scontrino = object_concorso.getString("scontrino");
                String numeri = object_concorso.getString("numeri");
                String importoBase = object_concorso.getString("importoBase");
                String tipoGioco = object_concorso.getString("tipoGioco");
                String dataEstrazione = object_concorso.getString("dataEstrazione");

                Log.d(tag, " scontrino " + scontrino);
                Log.d(tag, " numeri " + numeri);
                Log.d(tag, " dataEstrazione " + dataEstrazione);

                JSONArray array_numery = object_concorso.getJSONArray("numeri");

                Log.d(tag, " array_numery " + array_numery);
                Log.d(tag, " array_numery 1 :" + array_numery.get(0));
                Log.d(tag, " array_numery 2 :" + array_numery.get(1));
                Log.d(tag, " array_numery 3 :" + array_numery.get(2));
                Log.d(tag, " array_numery 4 :" + array_numery.get(3));
                Log.d(tag, " array_numery 5 :" + array_numery.get(4));

                result.messaggio = messaggio;
                result.scontrino = scontrino;

                result.num1 = array_numery.get(0).toString();
                result.num2 = array_numery.get(1).toString();
                result.num3 = array_numery.get(2).toString();
                result.num4 = array_numery.get(3).toString();
                result.num5 = array_numery.get(4).toString();

                result.importoBase = importoBase;

                result.dataEstrazione = dataEstrazione;
                result.dataEstrazioneFormattata = FormatUtils.formatIsoDate(dataEstrazione);

            }

            // Runs for every messaggio. When no branch matched, the object is published with none
            // of its fields set here. The framework then calls onProgressUpdate on the UI thread
            // with this object as values[0].
            publishProgress(result);

        } catch( Exception e ) {
            Log.d( tag, e.getMessage() );
            return ResultCodes.ERROR_RESULT;
        }
        // Reached only after publishProgress, so OK_RESULT always follows a UI update.
        return ResultCodes.OK_RESULT;
    }

    @Override
    protected void onPostExecute(String result) {
        Log.d(tag, "onPreExecute");
        // Cancelled before either branch, so the dialog closes on every outcome.
        progressDialog.cancel();
        // Only a result equal to "ERRORE", which comes from the CLASSICA check, takes the toast
        // branch. Any other result reveals the extraction panel and calls loadStartupData.
        if (result.equals("ERRORE")) {
            Toast.makeText(activity,"L'app consente la verifica delle schedine modalità CLASSICA (singola colonna con 5 numeri)", Toast.LENGTH_LONG).show();
        } else
        {
            activity.extractionPanel.setVisibility(View.VISIBLE);
            activity.loadStartupData();
        }
    }

    @Override
    protected void onProgressUpdate(VerificationResult... values) {
        Log.d( tag, values[0].toString() );

        // values holds the single VerificationResult published by doInBackground.
        activity.firstNumber.setText(values[0].num1);
        activity.secondNumber.setText(values[0].num2);
        activity.thirdNumber.setText(values[0].num3);
        activity.fourthNumber.setText(values[0].num4);
        activity.fifthNumber.setText(values[0].num5);
        activity.receiptText.setText("Scontrino : " + values[0].scontrino);

        activity.extractionDate.setText("Data estrazione : " + values[0].dataEstrazioneFormattata );

        String esito = values[0].messaggio;

        // Each outcome line is built as HTML and rendered with Html.fromHtml so its two halves get
        // different font colours. messaggio is one value, so at most one of these three blocks
        // runs.
        if( esito.equals( "VINCENTE" )) {

            String msg = "<font color=#FFFFFF>COMPLIENTI HAI VINTO</font>" + " <font color=#FFCD00>" + values[0].importoVincita + " €</font>";
            activity.outcomeDescription.setText(Html.fromHtml(msg));
            // Only a win plays the sound.
            activity.playWinSound();
        }

        if( esito.equals( "PERDENTE" )) {
            String msg = "<font color=#FFFFFF>Peccato !</font>" + " <font color=#FFCD00>questa volta non hai vinto</font>";
            activity.outcomeDescription.setText( Html.fromHtml(msg) );
        }

        if( esito.equals( "ERRORE_CONCORSO_NON_ESTRATTO" )) {
            String msg = "<font color=#FFFFFF>Ops !</font>" + " <font color=#FFCD00>Esito non disponibile</font>";
            activity.outcomeDescription.setText( Html.fromHtml(msg) );
        }
    }

    @Override
    protected void onPreExecute() {
        Log.d( tag, "onPreExecute" );
        // Runs on the UI thread before doInBackground. The indeterminate, non-cancelable dialog
        // replaces the one built in the constructor and stays until onPostExecute.
        this.progressDialog = ProgressDialog.show(activity, "Verifica Vincita", "Dati in caricamento", true);
    }
}
