/*
 * Fetches the lottery draw for one day in the background and turns the JSON reply into a header
 * row plus one row of five numbers per wheel. It then renders those rows in the activity's panel
 * and highlights each drawn number that equals a selected number. doInBackground builds a
 * LotteryDraw and hands it to onProgressUpdate through a single publishProgress call, so the
 * screen changes only when the whole reply has parsed. onPreExecute shows a modal progress dialog
 * and onPostExecute cancels it for any result; the result code is never inspected there.
 */
package com.welsania.verificavincite;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QrCodeDrawTask extends AsyncTask<Void, LotteryDraw, String> {

    /**
     * Created in the constructor, then replaced in onPreExecute by the dialog that is actually
     * shown; onPostExecute cancels whichever instance is stored last.
     */
    ProgressDialog progressDialog;
    public static final String logTag = "la";
    private ActivityQrCode activity;
    /**
     * day, month and year are passed unchanged to DrawResultService.fetchDrawResult; the compact
     * date built from them is only logged.
     */
    public int day;
    public int month;
    public int year;

    /**
     * Each entry is parsed with Integer.parseInt when rows are drawn, so it must be a decimal
     * integer string or onProgressUpdate throws on the UI thread.
     */
    public ArrayList<String> selectedNumbers;

    public QrCodeDrawTask(ActivityQrCode _activity, int _day, int _month, int _year,
                          ArrayList<String> _selected_numbers) {
        this.activity = _activity;
        this.day = _day;
        this.month = _month;
        this.year = _year;
        this.selectedNumbers = _selected_numbers;
        progressDialog = new ProgressDialog(activity);
    }

    @Override
    protected String doInBackground(Void... arg0) {

        // Stays OK only if the reply parses fully; every failure path below either returns
        // ERROR_RESULT or assigns it.
        String result = ResultCodes.OK_RESULT;

        LotteryDraw lotteryDraw = new LotteryDraw();

        try {

            String drawResult = DrawResultService.fetchDrawResult(day, month, year);

            Log.d(logTag, "Result ------>" + drawResult);

            JSONObject params = new JSONObject(drawResult);
            String esito = params.getString("esito");
            // A reply whose esito is anything but OK ends the task before any row is built, so
            // nothing is published.
            if (!esito.equals("OK")) {
                return ResultCodes.ERROR_RESULT;
            }
            // getLong throws if data is missing or not numeric, and the outer catch turns that
            // into ERROR_RESULT.
            long data = params.getLong("data");

            Log.d(logTag, "esito ------>" + esito);
            Log.d(logTag, "data ------>" + data);

            Log.d(logTag, "giorno " + day);
            Log.d(logTag, "mese " + month);
            Log.d(logTag, "anno " + year);
            Log.d(logTag, "formattaDataPerRicerca "
                    + FormatUtils.formatCompactDate(day, month, year));

            lotteryDraw.esito = esito;
            lotteryDraw.data = data;
            // The date shown in the title comes from the reply's data field, not from the
            // requested day, month and year.
            lotteryDraw.dataFormattata = FormatUtils.formatRomeDate(data);

            // The header is element 0 of ruote. onProgressUpdate relies on that index for the
            // black styling, and on the wheel name RUOTA to skip number matching, because texts
            // like 1° cannot be parsed as integers.
            WheelItem ruotaHeader = new WheelItem();
            ruotaHeader.wheel = "RUOTA";
            ruotaHeader.number1 = "1°";
            ruotaHeader.number2 = "2°";
            ruotaHeader.number3 = "3°";
            ruotaHeader.number4 = "4°";
            ruotaHeader.number5 = "5°";
            lotteryDraw.ruote.add(ruotaHeader);

            JSONArray ruote = params.getJSONArray("ruote");

            // Each wheel must carry at least five numbers. On a shorter array getInt throws
            // JSONException, and the inner catch returns ERROR_RESULT at once, discarding rows
            // already built. Numbers past the fifth are ignored.
            for (int i = 0; i < ruote.length(); i++) {
                try {

                    JSONObject ruota = ruote.getJSONObject(i);
                    String nome_ruota = ruota.getString("nome");
                    Log.d(logTag, "nome_ruota ------>" + nome_ruota);

                    WheelItem ruotaItem = new WheelItem();
                    ruotaItem.wheel = nome_ruota;

                    JSONArray numeriEstratti = ruota.getJSONArray("numeriEstratti");
                    // Numbers are stored as unpadded decimal text, for example 7 becomes "7", and
                    // are parsed back to int for matching.
                    ruotaItem.number1 = numeriEstratti.getInt(0) + "";
                    ruotaItem.number2 = numeriEstratti.getInt(1) + "";
                    ruotaItem.number3 = numeriEstratti.getInt(2) + "";
                    ruotaItem.number4 = numeriEstratti.getInt(3) + "";
                    ruotaItem.number5 = numeriEstratti.getInt(4) + "";

                    lotteryDraw.ruote.add(ruotaItem);

                } catch (JSONException e) {
                    return ResultCodes.ERROR_RESULT;
                }
            }

            // Published only after every wheel has parsed, so the activity sees either the full
            // table or nothing.
            publishProgress(lotteryDraw);

        } catch (Exception e) {
            // Any other exception, such as a failure inside fetchDrawResult or a missing key, is
            // logged and reported as ERROR_RESULT without publishing.
            Log.d(logTag, "Si è verificato un errore " + e.getMessage());
            result = ResultCodes.ERROR_RESULT;
        }

        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        // Runs for every result, including ERROR_RESULT, so the dialog always closes.
        progressDialog.cancel();
    }

    @Override
    protected void onProgressUpdate(LotteryDraw... values) {

        Log.d(logTag, "onProgressUpdate");
        Log.d(logTag, "values");
        Log.d(logTag, values[0].toString());

        activity.drawTitleText.setText("Estrazione del " + values[0].dataFormattata);
        // Old rows are removed first, so a repeated run replaces the table instead of adding to
        // it.
        activity.drawPanel.removeAllViews();

        ArrayList<WheelItem> arraylist = values[0].ruote;

        for (int i = 0; i < arraylist.size(); i++) {

            Log.d(logTag, arraylist.get(i).toString());

            View detailRow = activity.getLayoutInflater().inflate(
                    R.layout.item_visualizza_estrazione_lotto_qrcode, null);
            LinearLayout row = (LinearLayout) detailRow.findViewById(R.id.row);
            // Index 0 is the header on black, and later rows alternate: i=1 and i=3 get
            // grigio_chiaro2, while i=2 gets grigio_chiaro1.
            if (i == 0) {
                row.setBackgroundColor(activity.getResources().getColor(R.color.nero));
            } else {
                if (i % 2 == 0) {
                    row.setBackgroundColor(activity.getResources().getColor(R.color.grigio_chiaro1));
                } else {
                    row.setBackgroundColor(activity.getResources().getColor(R.color.grigio_chiaro2));
                }
            }
            TextView ruota = (TextView) detailRow.findViewById(R.id.nome);
            ruota.setText(arraylist.get(i).wheel.toUpperCase());

            TextView num1 = (TextView) detailRow.findViewById(R.id.n1);
            num1.setText(arraylist.get(i).number1);
            TextView num2 = (TextView) detailRow.findViewById(R.id.n2);
            num2.setText(arraylist.get(i).number2);
            TextView num3 = (TextView) detailRow.findViewById(R.id.n3);
            num3.setText(arraylist.get(i).number3);
            TextView num4 = (TextView) detailRow.findViewById(R.id.n4);
            num4.setText(arraylist.get(i).number4);
            TextView num5 = (TextView) detailRow.findViewById(R.id.n5);
            num5.setText(arraylist.get(i).number5);

            // Each selected number is compared with all five drawn numbers as integers, so "05"
            // matches 5. Several selected numbers can mark several cells of one row, and marking
            // the same cell twice changes nothing further.
            for (int j = 0; j < selectedNumbers.size(); j++) {
                // Skips the header row by its upper-cased name, since its cells hold labels that
                // parseInt would reject.
                if (!arraylist.get(i).wheel.toUpperCase().equals("RUOTA")) {

                    Log.d(logTag, "numero " + selectedNumbers.get(j));

                    int num_estratto1 = Integer.parseInt(arraylist.get(i).number1);
                    if (num_estratto1 == Integer.parseInt(selectedNumbers.get(j))) {
                        num1.setBackgroundColor(activity.getResources().getColor(R.color.rosso));
                        num1.setTextColor(activity.getResources().getColor(R.color.bianco));
                    }
                    int num_estratto2 = Integer.parseInt(arraylist.get(i).number2);
                    if (num_estratto2 == Integer.parseInt(selectedNumbers.get(j))) {
                        num2.setBackgroundColor(activity.getResources().getColor(R.color.rosso));
                        num2.setTextColor(activity.getResources().getColor(R.color.bianco));
                    }
                    int num_estratto3 = Integer.parseInt(arraylist.get(i).number3);
                    if (num_estratto3 == Integer.parseInt(selectedNumbers.get(j))) {
                        num3.setBackgroundColor(activity.getResources().getColor(R.color.rosso));
                        num3.setTextColor(activity.getResources().getColor(R.color.bianco));
                    }
                    int num_estratto4 = Integer.parseInt(arraylist.get(i).number4);
                    if (num_estratto4 == Integer.parseInt(selectedNumbers.get(j))) {
                        num4.setBackgroundColor(activity.getResources().getColor(R.color.rosso));
                        num4.setTextColor(activity.getResources().getColor(R.color.bianco));
                    }
                    int num_estratto5 = Integer.parseInt(arraylist.get(i).number5);
                    if (num_estratto5 == Integer.parseInt(selectedNumbers.get(j))) {
                        num5.setBackgroundColor(activity.getResources().getColor(R.color.rosso));
                        num5.setTextColor(activity.getResources().getColor(R.color.bianco));
                    }

                }

            }

            // The typeface is loaded from the assets again for every row.
            final Typeface arial_narrow__ = Typeface.createFromAsset(activity.getAssets(),
                    FontPaths.getFontPath());
            ruota.setTypeface(arial_narrow__);
            num1.setTypeface(arial_narrow__);
            num2.setTypeface(arial_narrow__);
            num3.setTypeface(arial_narrow__);
            num4.setTypeface(arial_narrow__);
            num5.setTypeface(arial_narrow__);

            // The header's text turns white here, after the highlight loop, which the header row
            // skips anyway.
            if (i == 0) {
                ruota.setTextColor(activity.getResources().getColor(R.color.bianco));
                num1.setTextColor(activity.getResources().getColor(R.color.bianco));
                num2.setTextColor(activity.getResources().getColor(R.color.bianco));
                num3.setTextColor(activity.getResources().getColor(R.color.bianco));
                num4.setTextColor(activity.getResources().getColor(R.color.bianco));
                num5.setTextColor(activity.getResources().getColor(R.color.bianco));
            }
            activity.drawPanel.addView(detailRow);

        }
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground and shows an indeterminate dialog that
        // replaces the constructor's instance.
        progressDialog = ProgressDialog.show(activity, "VerificaVincite", "Dati in caricamento",
                true);

    }
}
