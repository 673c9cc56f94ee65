/*
 * Startup screen that fetches the app status JSON, decides whether the app may continue, and moves
 * on after a minimum display time. onCreate checks connectivity, then either shows a retry button
 * or starts StatusFetchTask. The task parses status, version and message into the shared appStatus
 * on a background thread. Its onPostExecute measures the elapsed time and calls handleStatus or
 * shows the retry button. handleStatus blocks on NOK, exits on CRASH, warns about newer versions
 * and schedules SplashDelayedLauncher.
 */
package com.welsania.verificavincite;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class Splash extends Activity {

    ImageView logoView;
    TextView poweredByView;
    TextView messageView;
    TextView errorView;
    /**
     * Duration of the last fetch, from onPreExecute to onPostExecute; handleStatus uses it to
     * shorten the remaining splash wait.
     */
    private long elapsedMillis;

    public AppStatus appStatus;
    /**
     * Target total splash time in ms, used when the fetch finishes in under 3000 ms.
     */
    private final int splashDelayMs = 3800;

    String logTag = Splash.class.getSimpleName();

    /**
     * Both are set on the UI thread by the task callbacks, and their difference becomes
     * elapsedMillis.
     */
    private long startTimeMillis = 0;
    private long endTimeMillis = 0;

    public Splash() {

    }

    /**
     * Makes a blocking GET of AppUrls.versionedAppUrl and returns the body with line breaks
     * dropped, since readLine strips terminators and lines are joined with no separator. It is
     * private and is called from StatusFetchTask.doInBackground, off the main thread.
     */
    private String fetchStatusJson() throws IOException {
        InputStream is = null;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(AppUrls.versionedAppUrl);
            conn = (HttpURLConnection) url.openConnection();
            // Allows up to 15 s to connect and 10 s per read before a timeout exception.
            conn.setReadTimeout(10000 /* milliseconds */);
            conn.setConnectTimeout(15000 /* milliseconds */);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            // Starts the query
            conn.connect();
            // The code is only logged; a status of 400 or above makes getInputStream throw, which
            // doInBackground turns into the error result.
            int response = conn.getResponseCode();
            Log.d(logTag, "The response is: " + response);
            is = conn.getInputStream();


            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(is, "UTF-8"));

            StringBuilder sb = new StringBuilder();

            String line = null;

            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }

            is.close();

            return new String(sb);
        } finally {
            if (is != null) {
                is.close();
            }
        }
    }

    /**
     * Runs on the UI thread after a successful fetch. NOK and CRASH return before the version
     * parse, so only other statuses need version to be a float string; otherwise parseFloat
     * throws.
     */
    public void handleStatus() {
        Log.d(this.logTag, "stato:  " + appStatus.toString());
        if (appStatus.status.equals(AppStatus.NOK_STATUS)) {
            errorView.setText("APPLICAZIONE NON DISPONIBILE !");
            return;
        }

        if (appStatus.status.equals(AppStatus.CRASH_STATUS)) {
            finish();
            System.exit(0);
            return;
        }

        // Versions compare as floats: server 1.10 against client 1.9 gives 1.1 < 1.9, so no update
        // toast appears.
        float vServer = Float.parseFloat(appStatus.version);
        float vClient = Float.parseFloat(AppUrls.appVersion);

        if (vClient < vServer) {
            Toast.makeText(this, "Su Google Play è disponibile una nuova versione !\r\n Aggiorna subito l'app :-)", Toast.LENGTH_LONG).show();
        }

        long nextIntentDelay;

        // Example: a 1200 ms fetch waits 3800 - 1200 = 2600 ms, and a fetch of 3000 ms or more
        // launches at once, so the wait drops from 800 ms to 0 at that point.
        if (elapsedMillis >= 3000) {
            nextIntentDelay = 0;
            Log.d(logTag, "tempo_di_attesa_prima_di_partire :" + nextIntentDelay);
        } else {
            nextIntentDelay = splashDelayMs - elapsedMillis;
            Log.d(logTag, "tempo_di_attesa_prima_di_partire :" + nextIntentDelay);
        }

        // new Handler() binds to the calling thread's looper, the main thread here, so the
        // launcher runs on the UI thread.
        Handler h = new Handler();

        h.postDelayed(new SplashDelayedLauncher(this), nextIntentDelay);
    }

    /**
     * Retry entry point used by SplashRefreshListener: it refetches only when the network is
     * available; otherwise it shows a toast and the retry button stays visible.
     */
    public void loadStatus() {
        NetworkChecker nc = new NetworkChecker();

        if (!nc.isNetworkAvailable(this)) {
            Toast.makeText(this, "Non sei connesso ad internet", Toast.LENGTH_LONG).show();
        } else {
            new StatusFetchTask().execute("");
        }
    }

    /**
     * Makes the refresh image visible and wires it to loadStatus; a later call replaces the
     * listener rather than adding a second one.
     */
    public void showRetryButton() {
        ImageView imgRetry = (ImageView) this.findViewById(R.id.refresh);
        imgRetry.setVisibility(View.VISIBLE);
        imgRetry.setOnClickListener(new SplashRefreshListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set up the window layout
        setContentView(R.layout.activity_splash_new1);

        this.poweredByView = (TextView) this.findViewById(R.id.txtPowered);
        this.messageView = (TextView) this.findViewById(R.id.txtMessage);
        this.errorView = (TextView) this.findViewById(R.id.txtError);

        Typeface font = Typeface.createFromAsset(getAssets(), FontPaths.getFontPath());

        this.poweredByView.setTypeface(font);
        this.messageView.setTypeface(font);
        this.errorView.setTypeface(font);

        // appStatus must exist before StatusFetchTask starts, because the task writes into it.
        appStatus = new AppStatus();

        this.logoView = (ImageView) this.findViewById(R.id.logo);

        NetworkChecker nc = new NetworkChecker();
        if (!nc.isNetworkAvailable(this)) {
            errorView.setText("TRAFFICO DATI NON ATTIVO !\r\nPREMI IL PULSANTE REFRESH ...");
            showRetryButton();
        } else {
            new StatusFetchTask().execute("");
        }

    }

    /**
     * Its String result is a marker, OK_STATUS_ASYNC_TASK on success and ERRORE on any exception,
     * which onPostExecute compares to choose the next step.
     */
    private class StatusFetchTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {

            try {
                String jsonString = fetchStatusJson();
                Log.d(logTag, jsonString);
                JSONObject statusJson = new JSONObject(jsonString);
                // getString throws when a key is missing, so all three keys are required.
                String status = statusJson.getString("status");
                String version = statusJson.getString("version");
                String message = statusJson.getString("message");
                Log.d(logTag, "status:  " + status);
                Log.d(logTag, "version:  " + version);
                Log.d(logTag, "message:  " + message);
                // Fields are assigned only after all three values are read, so a bad response
                // never leaves appStatus half updated.
                appStatus.status = status;
                appStatus.version = version;
                appStatus.message = message;
                Log.d(logTag, "stato:  " + appStatus.toString());

            } catch (Exception e) {
                Log.d(logTag, "Errore:  " + e.getMessage());

                return "ERRORE";
            }


            return "OK_STATUS_ASYNC_TASK";
        }

        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String result) {
            // The message is shown even after an error, when it still holds the previous or empty
            // value.
            messageView.setText(appStatus.message);
            endTimeMillis = System.currentTimeMillis();
            elapsedMillis = (endTimeMillis - startTimeMillis);

            Log.d(logTag, result);
            Log.d(logTag, "time_start:  " + startTimeMillis);
            Log.d(logTag, "time_end: " + endTimeMillis);
            Log.d(logTag, "tempo_di_esecuzione: " + elapsedMillis);

            if (result.equals("OK_STATUS_ASYNC_TASK")) {
                handleStatus();
            } else {
                Splash.this.errorView.setText("Oops ! si è verificato un errore di rete.");
                showRetryButton();
            }
        }

        @Override
        protected void onPreExecute() {
            startTimeMillis = System.currentTimeMillis();

        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }
    }
}
