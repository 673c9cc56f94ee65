/*
 * Runs a screen that checks a MillionDay ticket by scanning its QR code, and it also loads
 * advertising for that screen. When the activity is first created and the device is online,
 * onCreate starts ConfigLoadTask. That task downloads a JSON configuration on a background thread.
 * Back on the main thread, it either sizes and fills the inline web view or hides it, and it may
 * open AdDialogFragment through showAdDialog. A scan started by startScanner comes back in
 * onActivityResult, which filters the scanned text by prefix, length and a two-character code
 * before passing it to MillionDayCheckTask. The options menu handles back navigation, rating,
 * sharing, settings and an info dialog.
 */
package com.welsania.verificavincite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public class ActivityVerificaMillionDay extends AppCompatActivity {
    public final static String TAG = ActivityVerificaMillionDay.class.getSimpleName();

    /**
     * The five number views are bound in onCreate and given the asset font there, so they stay
     * null until onCreate has run.
     */
    public TextView firstNumber;
    public TextView secondNumber;
    public TextView thirdNumber;
    public TextView fourthNumber;
    public TextView fifthNumber;
    /**
     * The panel starts INVISIBLE rather than GONE, so it keeps its layout space while hidden.
     */
    public LinearLayout extractionPanel;
    public TextView yourTicket;
    TextView receiptText;
    TextView extractionDate;
    ImageButton verifyButton;
    ImageView bannerImage;
    TextView outcomeDescription;
    TextView scanHint;
    /**
     * ConfigLoadTask either loads a page into this inline advertising view at the configured size
     * or hides it with GONE.
     */
    WebView webView;

    /**
     * The dialog reads these fields in onCreateDialog, so they must be set before it is added.
     */
    public void showAdDialog(String url, String androidId, String width, String height) {
        DialogFragment advDialog = new AdDialogFragment();
        ((AdDialogFragment)advDialog).width = width;
        ((AdDialogFragment)advDialog).height = height;
        ((AdDialogFragment)advDialog).androidId = androidId;
        ((AdDialogFragment)advDialog).url = url;
        // State loss is allowed: the configuration can answer after the screen saved its state.
        getFragmentManager().beginTransaction().add(advDialog, "").commitAllowingStateLoss();
        // The URL logged here is the bare one; onCreateDialog adds the androidId query parameter
        // itself.
        Log.d(TAG, " url"+url+" androidId"+androidId);

    }

    /**
     * This dialog shows an advertisement in a web view.
     */
    public static class AdDialogFragment extends DialogFragment {

        WebView adWebView;
        /**
         * All four values are strings. Width and height must be decimal integers in dp, because
         * onCreateDialog passes them to Integer.parseInt.
         */
        String url;
        String width;
        String height;
        ImageButton closeButton;
        final String tag = AdDialogFragment.class.getSimpleName();
        String androidId;


        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // A dialog that the system recreates gets its fields back from its saved state.
            if (savedInstanceState != null) {
                // The order url, androidId, width, height must match the array written in
                // onSaveInstanceState; changing only one side would swap the values.
                String[] adv = savedInstanceState.getStringArray("adv");
                url = adv[0];
                androidId = adv[1];
                width = adv[2];
                height = adv[3];
            }
            final Activity activity = getActivity();

            LayoutInflater inflater = getActivity().getLayoutInflater();
            View v = inflater.inflate(R.layout.dialog_fragment_advbanner, null, false);
            adWebView = (WebView) v.findViewById(R.id.adv_webView);
            adWebView.getSettings().setJavaScriptEnabled(true); // enable javascript
            closeButton = (ImageButton) v.findViewById(R.id.chiudi);
            // This turns dp into pixels with rounding. A width of "320" at density 2.0 gives 320 *
            // 2.0 + 0.5 = 640.5, cast to 640; a width of "75" at density 1.5 gives 113.
            final float scale = getActivity().getResources().getDisplayMetrics().density;
            int widthPx = (int) (Integer.parseInt(width) * scale + 0.5f);
            int heightPx = (int) (Integer.parseInt(height) * scale + 0.5f);

            ViewGroup.LayoutParams params = adWebView.getLayoutParams();
            params.width = widthPx;
            params.height = heightPx;
            adWebView.setLayoutParams(params);

            Log.d(tag, "loadUrl:"+url+"?androidId="+androidId);
            // Only '?androidId=' and the id are appended to url, so a url U with id x requests
            // U?androidId=x.
            adWebView.loadUrl(url+"?androidId="+androidId);
            // WebClient
            adWebView.setWebViewClient(new AdWebViewClient(this));

            EditText view = new EditText(activity);
            view.setVisibility(View.GONE);
            adWebView.addView(view);

            // Builder
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setView(v);

            // getDialog returns this dialog in onStart, which is where the close button gets its
            // listener.
            return builder.create();
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            // Saving the four strings lets a recreated dialog rebuild itself without showAdDialog
            // being called again.
            outState.putStringArray("adv", new String[] {url, androidId, width, height});
        }

        @Override
        public void onStart() {
            super.onStart();

            // onStart runs after onCreateDialog, so closeButton has already been found here; the
            // null check skips wiring when the fragment has no dialog.
            final AlertDialog alert = (AlertDialog) getDialog();
            if (alert != null) {
                // A transparent window background leaves only the inflated layout visible around
                // the ad.
                alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                closeButton.setOnClickListener(new MillionDayDialogDismisser(this, alert));
            }
        }
    }

    public void playWinSound() {
        PreferencesHelper preference = new PreferencesHelper();
        // Sound plays only when this setting exists and equals exactly "ON"; if the setting is
        // missing or has any other value, nothing plays.
        if (preference.hasSetting(this, "musichetta_verifica_vincita_caso_vincita") && preference.getSetting(this, "musichetta_verifica_vincita_caso_vincita").equals("ON")) {
            // The raw resource is looked up by name at runtime, so this key must match the name of
            // a file under res/raw.
            String trackName = TicketKeys.winningTicketKey;
            try {
                // The resource is opened and closed once, ignoring any failure, before the player
                // is created from the same identifier.
                getResources().openRawResource(getResources().getIdentifier(trackName, "raw", getPackageName())).close();
            } catch (Exception squish) {
            }
            MediaPlayer mp = MediaPlayer.create(this, getResources().getIdentifier(trackName, "raw", getPackageName()));
            // The completion listener is attached before start, so it is in place for this single
            // playback.
            mp.setOnCompletionListener(new SoundReleaseListener());
            mp.start();
        }
    }

    public void loadStartupData() {

        // Passes the label "MILLIONDAY" to LogGameUserTask and runs it asynchronously, so this
        // method returns at once.
        LogGameUserTask bannerLoadTask = new LogGameUserTask(this, "MILLIONDAY");
        bannerLoadTask.execute();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // parseActivityResult returns null for results that do not belong to the scanner, so those
        // results are ignored here.
        IntentResult intentResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if(intentResult != null) {
            String contents = intentResult.getContents();
            Log.d(TAG, "contents "+contents);
            if (contents != null) {
                // Requiring more than 30 characters guarantees that substring(25, 27) is in range.
                // Text of 30 characters or fewer, or text without the "l8i.it/?" prefix, is
                // dropped with no message.
                if (contents.length() > 30) {
                    if (contents.startsWith("l8i.it/?")) {
                        // Takes the characters at indexes 25 and 26, that is, the 26th and 27th
                        // characters of the scanned text.
                        String tipo_gioco = contents.substring(25, 27);
                        Log.d(TAG, "tipo_gioco "+tipo_gioco);
                        // Only these five codes reach the check task; any other code shows the
                        // "not a MillionDay ticket" toast.
                        if (tipo_gioco.equals("C0") || tipo_gioco.equals("C2") || tipo_gioco.equals("C4") || tipo_gioco.equals("C5") || tipo_gioco.equals("C6")) {
                            // The check task receives the whole scanned text, not only the
                            // two-character code.
                            MillionDayCheckTask millionDayCheckTask = new MillionDayCheckTask(this, contents);
                            millionDayCheckTask.execute();
                        } else {
                            Toast toast = Toast.makeText(this, "Non è una schedina del MillionDay.", Toast.LENGTH_LONG);
                            toast.show();
                        }
                    }
                }
            } else {
                // Null contents mean the scan ended without reading a code, for example when the
                // user backs out of the scanner.
                Toast toast = Toast.makeText(this, "Scansione fallita, ripetere la scansione.", Toast.LENGTH_LONG);
                toast.show();
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_millionday_qrcode);


        ActionBar actionBar = getSupportActionBar();
            // Gives the action bar a solid red background, and the HTML font tag makes the title
            // white.
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#CE001B")));
            actionBar.setTitle(Html.fromHtml("<font color='#FFFFFF'>" + "VerificaVincite"+ "</font>"));
            actionBar.setDisplayHomeAsUpEnabled(true);
        firstNumber = (TextView) findViewById(R.id.num1);
        secondNumber = (TextView) findViewById(R.id.num2);
        thirdNumber = (TextView) findViewById(R.id.num3);
        fourthNumber = (TextView) findViewById(R.id.num4);
        fifthNumber = (TextView) findViewById(R.id.num5);
        extractionPanel = (LinearLayout) findViewById(R.id.pannelloEstrazione1);
        extractionPanel.setVisibility(View.INVISIBLE);
        scanHint = (TextView) findViewById(R.id.txtScansiona);
        receiptText = (TextView) findViewById(R.id.scontrino);
        extractionDate = (TextView) findViewById(R.id.dataEstrazione_formattata);
        yourTicket = (TextView) findViewById(R.id.laTuaSchedina);
        outcomeDescription = (TextView) findViewById(R.id.descrizioneEsito);
        // One Typeface is loaded from assets and shared by every text view set below; the asset
        // path comes from FontPaths.
        Typeface font = Typeface.createFromAsset(getAssets(), FontPaths.getFontPath());
        firstNumber.setTypeface(font);
        secondNumber.setTypeface(font);
        thirdNumber.setTypeface(font);
        fourthNumber.setTypeface(font);
        fifthNumber.setTypeface(font);
        outcomeDescription.setTypeface(font);
        scanHint.setTypeface(font);
        yourTicket.setTypeface(font);
        receiptText.setTypeface(font);
        outcomeDescription.setTypeface(font);
        extractionDate.setTypeface(font);
        verifyButton = (ImageButton) findViewById(R.id.btnVerifica);
        webView =  (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true); // enable javascript
        bannerImage = (ImageView) findViewById(R.id.banner);
        // The "appear" animation plays once on the verify button each time the screen is created.
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.appear);
        verifyButton.startAnimation(shake);
        verifyButton.setOnClickListener(new MillionDayRefreshListener(this));

        // Check if internet connection is available
        NetworkChecker networkChecker = new NetworkChecker();
        // When offline, the screen shows only a toast and requests no advertising configuration.
        if ( !networkChecker.isNetworkAvailable(this)) {
            Toast toast = Toast.makeText(this, "Non sei connesso ad internet", Toast.LENGTH_LONG);
            toast.show();
        } else {
            // If internet connection is active go on
            if (savedInstanceState == null) {
                // Load config and advertising
                ConfigLoadTask configLoadTask = new ConfigLoadTask();
                configLoadTask.execute();
            }
        }
    }


    /**
     * Downloads and parses the advertising configuration off the main thread. doInBackground fills
     * the eight public strings and returns OK_RESULT or ERROR_RESULT; onPostExecute reads the
     * strings only after OK_RESULT. Values under popupKey drive the inline web view, and values
     * under bannerKey drive the dialog.
     */
    public class ConfigLoadTask extends AsyncTask<Void,String, String> {
        final String popupKey = PageNames.dialogQrcodeMillionDayPage;
        final String  bannerKey = PageNames.qrcodeMillionDayPage;
        public String popupEnabled;
        public String popupLink;
        public String popupWidth;
        public String popupHeight;

        public String bannerEnabled;
        public String bannerLink;
        public String bannerWidth;
        public String bannerHeight;

        public String downloadConfig() {
            Context context = ActivityVerificaMillionDay.this;
            final String page = popupKey;
            PreferencesHelper preference = new PreferencesHelper();
            // With no stored id the query carries an empty value, so the URL contains
            // "androidId=&page=".
            String androidId = "";
            // Load Android ID
            if (preference.hasSetting(context, "AndroidID")) {
                // Load androidID
                androidId = preference.getSetting(context, "AndroidID");
            }

            // Compose URL that have to be contacted
            String url = AppUrls.advDefaultUrl+"?androidId="+androidId+"&page="+page+"&version="+AppUrls.appVersion;

            Log.d(TAG, "url:" + url);
            HttpParams httpParameters = new BasicHttpParams();
            //Instance of DefaultHttpCLient
            HttpClient client = new DefaultHttpClient(httpParameters);
            //POST caller
            HttpPost del = new HttpPost(url);
            // The request is a POST with a JSON content-type header but no body; every parameter
            // travels in the query string.
            del.setHeader("Content-type", "application/json");
            //Handling response
            HttpResponse resp;
            InputStream in = null;
            // result stays null if any step of the request or the read throws.
            String result = null;
            try {
                resp = client.execute(del);
                //getting server response
                HttpEntity entity = resp.getEntity();
                //Getting Input Stream of the webservice
                in = entity.getContent();
                // The body is decoded as UTF-8 through an 8-character buffer. Each line is
                // re-terminated with "\n", so a one-line body {"a":1} becomes {"a":1} followed by
                // a newline.
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"), 8);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                //InputStream can be converted to string like below
                result = sb.toString();

            } catch (Exception e) {
                // On failure the result stays null
            } finally {
                // The stream is closed whether or not the read succeeded, and errors while closing
                // are ignored.
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e) {
                    }
                }
            }
            return result;
        }

        @Override
        protected String doInBackground(Void... params) {
            // jsonString is null when the download failed.
            String jsonString = downloadConfig();

            // Any exception while parsing, including one caused by a missing key or a null body,
            // returns ERROR_RESULT. Fields set before the failure keep their values, but they are
            // never read because onPostExecute checks the code first.
            try {
                // Root elem of json is an object
                JSONObject root = new JSONObject(jsonString);

                // Now we parse the data of the web view in the page
                JSONObject advInfoDialog = root.getJSONObject(popupKey);

                // getString also returns numbers and booleans as text, so "enabled": true and
                // "width": 320 both parse.
                popupEnabled = advInfoDialog.getString("enabled");

                popupLink = advInfoDialog.getString("link");
                popupWidth = advInfoDialog.getString("width");
                popupHeight = advInfoDialog.getString("height");


                // And next the info about the advertising dialog
                JSONObject advInfoBanner = root.getJSONObject(bannerKey);

                bannerEnabled = advInfoBanner.getString("enabled");

                bannerLink = advInfoBanner.getString("link");
                bannerWidth = advInfoBanner.getString("width");
                bannerHeight= advInfoBanner.getString("height");

            } catch (Exception e) {
                Log.d("Json excepiton", String.valueOf(e.getMessage()));
                return ResultCodes.ERROR_RESULT;
            }
            return ResultCodes.OK_RESULT;
        }

        @Override
        protected void onPostExecute(String result) {

            // Runs on the main thread. An "enabled" value of "true" in any letter case turns a
            // part on; any other value hides the web view or skips the dialog.
            if (result.equals(ResultCodes.OK_RESULT)) {
                // The config download succeded
                if (popupEnabled.toUpperCase().equals("TRUE")) {
                    // Advertising active
                    PreferencesHelper preference = new PreferencesHelper();
                    // Reads the stored id again here because doInBackground does not keep the id
                    // it used in the request.
                    Context context = ActivityVerificaMillionDay.this;
                    String androidId = "";
                    // Load Android ID
                    if (preference.hasSetting(context, "AndroidID")) {
                        // Load androidID
                        androidId = preference.getSetting(context, "AndroidID");
                    }
                    Log.d(TAG, "loadUrl:"+popupLink+"?androidId="+androidId);
                    // Load advertising into web page
                    webView.loadUrl(popupLink+"?androidId="+androidId);

                    // calculate the size of the webview given the size in pixel
                    final float scale = getResources().getDisplayMetrics().density;
                    // Uses the same dp-to-pixel rounding as the dialog; "250" at density 3.0 gives
                    // 750.5, which becomes 750.
                    int widthPx = (int) (Integer.parseInt(popupWidth) * scale + 0.5f);
                    int heightPx = (int) (Integer.parseInt(popupHeight) * scale + 0.5f);

                    ViewGroup.LayoutParams params = webView.getLayoutParams();
                    params.width = widthPx;
                    params.height = heightPx;
                    webView.setLayoutParams(params);
                    // Here AdWebViewClient receives this task, whereas the dialog passes it the
                    // fragment.
                    webView.setWebViewClient(new AdWebViewClient(this));
                } else {
                    // Advertising won't display, make web view invisible
                    webView.setVisibility(View.GONE);
                }
                // Show the advertising dialog
                if (bannerEnabled.toUpperCase().equals("TRUE")) {
                    PreferencesHelper preference = new PreferencesHelper();
                    Context context = ActivityVerificaMillionDay.this;
                    String androidId = "";
                    // Load Android ID
                    if (preference.hasSetting(context, "AndroidID")) {
                        // Load androidID
                        androidId = preference.getSetting(context, "AndroidID");
                    }
                    // Opens the ad dialog with the values read under bannerKey; it is added with
                    // commitAllowingStateLoss in showAdDialog.
                    showAdDialog(bannerLink, androidId, bannerWidth, bannerHeight);
                }
            }
            // On ERROR_RESULT the inline view is hidden and no dialog is shown.
            if (result.equals(ResultCodes.ERROR_RESULT)) {
                // Something went wrong make web view invisible
                webView.setVisibility(View.GONE);
            }
        }
    }

    // Creates menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    // Reacts to menu events
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        Intent intent;

        // The home-as-up arrow enabled in onCreate simply finishes this activity.
        if (id ==  android.R.id.home) {
            finish();
            return true;
        }
        if (id == R.id.rate) {
            // Check if internet connection is available
            NetworkChecker networkChecker = new NetworkChecker();
            if ( !networkChecker.isNetworkAvailable(this)) {
                Toast toast = Toast.makeText(this, "Non sei connesso ad internet", Toast.LENGTH_LONG);
                toast.show();
            } else {
                // Tries the market: scheme first, and falls back to the web store page when no app
                // handles that scheme.
                Uri uri = Uri.parse("market://details?id=com.example.verificavincite");
                intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.verificavincite&hl=it")));
                }
            }
            return true;
        }
        if (id== R.id.share) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            String shareBody  = "Scarica VerificaVincite https://play.google.com/store/apps/details?id=com.example.verificavincite&hl=it";
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            sendIntent.setType("text/plain");
            // The chooser's title is the same text as the shared body.
            startActivity(Intent.createChooser(sendIntent, shareBody));
            return true;
        }
        if (id == R.id.settings) {
            // Opens ActivityImpostazioni.
            intent = new Intent(ActivityVerificaMillionDay.this,ActivityImpostazioni.class);
            startActivity(intent);
        }
        if (id == R.id.info) {
            showInfoDialog();
            return true;
        }

        // Any id not handled above goes to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }



    /**
     * Configures the scan with the beep off, a 15000 ms timeout, QR codes only, a custom capture
     * activity and unlocked orientation; the result comes back in onActivityResult.
     */
    public void startScanner() {
        IntentIntegrator scanIntegrator = new IntentIntegrator(this);
        scanIntegrator.setBeepEnabled(false);
        scanIntegrator.setTimeout(15000);
        scanIntegrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
        scanIntegrator.setPrompt("Inquadra il Qr Code presente sulla schedina");
        scanIntegrator.setCaptureActivity(CustomScannerActivity.class);
        scanIntegrator.setOrientationLocked(false);
        scanIntegrator.initiateScan();
    }

    public void showInfoDialog() {
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setTitle("IMPORTANTE");
        adb.setMessage("Verifica subito se hai vinto !\r\nPremi il pulsante 'Verifica' ed inquadra il Qr Code presente sulla ricevuta di gioco");
        // setCancelable(false) stops the back key and outside taps from closing the dialog, so the
        // "Chiudi" button is the only way out it offers.
        adb.setCancelable(false)
                .setNegativeButton("Chiudi", new MillionDayCancelClickListener(
                        this));
        AlertDialog ad = adb.create();
        ad.show();
    }
}
