/*
 * Follows the usual AsyncTask order. onPreExecute opens a progress dialog on the screen,
 * doInBackground sends the request through DrawResultService.send, and onPostExecute closes the
 * dialog and updates the screen on the main thread.
 */
package com.welsania.verificavincite;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

/**
 * Asks the Gratta e Vinci service about a scanned 27-character code, then hands the JSON answer to
 * the screen and logs the check. A failed request leaves the result views empty.
 */
public class ScratchVerifyTask extends AsyncTask<Void, Void, String> {

    String tag = ScratchVerifyTask.class.getSimpleName();
    ActivityVerificaGrattaeVinci activity;
    String code;
    ProgressDialog progressDialog;

    public ScratchVerifyTask(ActivityVerificaGrattaeVinci activity, String code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = ProgressDialog.show(activity, "Verifica vincita", "Dati in caricamento", true);
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            return DrawResultService.send(AppUrls.grattaEVinciUrl + "?codice=" + DrawResultService.encode(code));
        } catch (Exception e) {
            Log.d(tag, "verifica non riuscita " + e.getMessage());
            // null tells onPostExecute that the check failed.
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // The dialog closes first, on success and failure alike.
        progressDialog.cancel();
        if (result != null) {
            activity.showTicketResult(result);
        }
        // Banners load whether or not the check succeeded.
        activity.loadBanners();
    }
}
