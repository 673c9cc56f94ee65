/*
 * Checks a VinciCasa lottery receipt scanned as a QR code, and shows a banner and an optional
 * popup driven by a remote JSON config. onCreate binds the result views, gives them one shared
 * font and animates the verify button, whose clicks go to VinciCasaRefreshListener. If the network
 * is up on a fresh start, it runs AdConfigTask, which fetches and parses the config off the UI
 * thread and then sizes and loads the banner WebView or hides it, and may open
 * AdBannerDialogFragment through showAdDialog. startQrScanner launches the ZXing capture in
 * CustomScannerActivity, and the scan comes back to onActivityResult, which picks one of three
 * checking tasks from the code's prefix. Ad URLs get the stored androidId from PreferencesHelper
 * as a query parameter.
 */
package com.welsania.verificavincite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.json.JSONObject;

public class ActivityVerificaVinciCasa extends AppCompatActivity {

    public static final String LOG_TAG = ActivityVerificaVinciCasa.class.getSimpleName();

    /**
     * Main banner: AdConfigTask.onPostExecute loads and sizes it when the banner is enabled, and
     * sets it GONE when the banner is disabled or the config fails.
     */
    WebView webView;
    ImageView bannerView;

    TextView resultDescriptionView;
    TextView pointOfSaleView;
    TextView contestInfoView;

    /**
     * Five number cells; onCreate gives each the same font as the other text views.
     */
    TextView firstNumberView;
    TextView secondNumberView;
    TextView thirdNumberView;
    TextView fourthNumberView;
    TextView fifthNumberView;

    TextView totalView;

    /**
     * Both extraction panels are set INVISIBLE in onCreate, which hides them but keeps their space
     * in the layout.
     */
    LinearLayout firstExtractionPanel;
    LinearLayout secondExtractionPanel;

    TextView scanHintView;

    ImageButton verifyButton;

    /**
     * Popup with a WebView sized from the remote config. adUrl, androidId, adWidth and adHeight
     * must be set before it is added, because onCreateDialog reads them directly and parseInt fails on
     * a null or non-numeric size.
     */
    public static class AdBannerDialogFragment extends DialogFragment {

        String logTag = AdBannerDialogFragment.class.getSimpleName();

        WebView advWebView;
        ImageButton closeButton;

        /**
         * Filled by showAdDialog before the fragment is added, and saved and restored as the
         * four-element "adv" array in the fixed order url, id, width, height.
         */
        String adUrl;
        String androidId;
        String adWidth;
        String adHeight;

        /**
         * Builds the popup view: inflates the layout, turns on JavaScript, converts the dp size to
         * pixels, loads adUrl with the androidId parameter and installs AdWebViewClient. The close
         * button's listener is attached in onStart, not here, because the AlertDialog only exists
         * once create() has returned.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // A dialog that the system recreates gets its fields back from its saved state.
            if (savedInstanceState != null) {
                // Indices must match the array written in onSaveInstanceState: 0 url, 1 id, 2
                // width, 3 height.
                String[] adv = savedInstanceState.getStringArray("adv");
                adUrl = adv[0];
                androidId = adv[1];
                adWidth = adv[2];
                adHeight = adv[3];
            }

            Activity activity = getActivity();

            LayoutInflater inflater = getActivity().getLayoutInflater();
            View vista = inflater.inflate(R.layout.dialog_fragment_advbanner, null, false);


            advWebView = (WebView) vista.findViewById(R.id.adv_webView);
            advWebView.getSettings().setJavaScriptEnabled(true);

            closeButton = (ImageButton) vista.findViewById(R.id.chiudi);


            Resources r = getActivity().getResources();
            float p = r.getDisplayMetrics().density;
            // dp to px with rounding: width "300" at density 2.0 gives 300*2.0+0.5 = 600.5, cast
            // to 600; width "301" at density 1.5 gives 451.5+0.5 = 452.
            int wp = (int) (Integer.parseInt(adWidth) * p + 0.5f);
            int hp = (int) (Integer.parseInt(adHeight) * p + 0.5f);

            // Changes the LayoutParams the layout already gave the WebView, then sets them back so
            // the view is laid out at the new size.
            ViewGroup.LayoutParams params = advWebView.getLayoutParams();
            params.width = wp;
            params.height = hp;
            advWebView.setLayoutParams(params);

            Log.d(logTag, "loadUrl:" + adUrl + "?androidId=" + androidId);
            // The id is joined with '?', so adUrl must carry no query string of its own.
            advWebView.loadUrl(adUrl + "?androidId=" + androidId);

            WebViewClient client = new AdWebViewClient(this);
            advWebView.setWebViewClient(client);

            EditText editText = new EditText(activity);
            editText.setVisibility(View.GONE);
            advWebView.addView(editText);

            AlertDialog.Builder builder = new AlertDialog.Builder(activity)

                    .setView(vista);

            return builder.create();

        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            // Same order that onCreateDialog reads back when the system recreates the dialog.
            outState.putStringArray("adv", new String[] {adUrl, androidId, adWidth, adHeight});
        }

        /**
         * getDialog is null when the fragment is not shown as a dialog, so the guard skips styling
         * then. The transparent window background replaces the dialog's default frame.
         */
        @Override
        public void onStart() {
            super.onStart();
            AlertDialog d = (AlertDialog) getDialog();
            if (d != null) {

                d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                closeButton.setOnClickListener(new VinciCasaDialogDismisser(this, d));
            }
        }

    }

    /**
     * Non-static so it can reach webView and the activity as a Context. doInBackground fills the
     * ten public fields and returns OK_RESULT or ERROR_RESULT, and onPostExecute reads those
     * fields on the UI thread only when the result is OK.
     */
    public class AdConfigTask extends AsyncTask<Void, String, String> {

        public String mainBannerEnabled;
        public String mainBannerLink;
        public String mainBannerWidth;
        public String mainBannerHeight;

        /**
         * Both keys name objects in the config JSON, and pageKey is also sent to the server as the
         * page parameter.
         */
        public final String pageKey = PageNames.qrcodeVinciCasaPage;
        public final String sectionKey = PageNames.dialogQrcodeVinciCasaPage;

        public String popupEnabled;
        public String popupLink;
        public String popupWidth;
        public String popupHeight;


        @Override
        protected String doInBackground(Void... arg0) {

            // getJSONObject and getString throw on any missing key, so a config lacking any of the
            // eight fields sends the task to ERROR_RESULT.
            String jsonConfig = fetchConfigJson();

            try {

                JSONObject jsonObjRecv = new JSONObject(jsonConfig);

                JSONObject jsonMainBanner = jsonObjRecv.getJSONObject(pageKey);
                this.mainBannerEnabled = jsonMainBanner.getString("enabled");
                this.mainBannerLink = jsonMainBanner.getString("link");
                this.mainBannerWidth = jsonMainBanner.getString("width");
                this.mainBannerHeight = jsonMainBanner.getString("height");

                JSONObject jsonPopup = jsonObjRecv.getJSONObject(sectionKey);
                this.popupEnabled = jsonPopup.getString("enabled");
                this.popupLink = jsonPopup.getString("link");
                this.popupWidth = jsonPopup.getString("width");
                this.popupHeight = jsonPopup.getString("height");

            } catch (Exception e) {
                Log.d("Json excepiton", e.getMessage());
                return ResultCodes.ERROR_RESULT;
            }
            return ResultCodes.OK_RESULT;
        }

        /**
         * POSTs with an empty body and reads the whole reply as UTF-8 text, appending "\n" after
         * each line. It returns null if anything throws, because responseString is set only after
         * the full read, and the finally block closes the stream whether or not reading succeeded.
         */
        public String fetchConfigJson() {

            String responseString = null;

            DefaultHttpClient httpclient = new DefaultHttpClient(new BasicHttpParams());
            // Stays empty when no id is stored, so the query then carries "androidId=" with no
            // value.
            String androidId = "";

            PreferencesHelper persistency = new PreferencesHelper();
            if (persistency.hasSetting(ActivityVerificaVinciCasa.this, PreferencesHelper.settingStringAndroidId)) {
                androidId = persistency.getSetting(ActivityVerificaVinciCasa.this, PreferencesHelper.settingStringAndroidId);
            }

            String qParamAndroidId = "?androidId=" + androidId;
            String qParamPage = "&page=" + pageKey;
            String qParamVersion = "&version=" + AppUrls.appVersion;

            // With stored id "abc" the URL is the ad base followed by "?androidId=abc&page=" +
            // pageKey + "&version=" + appVersion.
            String url = AppUrls.advDefaultUrl + qParamAndroidId + qParamPage + qParamVersion;
            Log.d(LOG_TAG, "url:" + url);

            HttpPost httppost = new HttpPost(url);
            httppost.setHeader("Content-type", "application/json");

            InputStream inputStream = null;

            try {
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                inputStream = entity.getContent();

                // The 8-char buffer only sets how often the reader refills; the text read is the
                // same.
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);

                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                responseString = sb.toString();

            } catch (Exception e) {
            } finally {
                try {
                    if (inputStream != null) inputStream.close();
                } catch (Exception squish) {
                }
            }
            return responseString;
        }


        /**
         * The "enabled" flags are upper-cased before the comparison, so "true", "True" and "TRUE"
         * all enable. Width and height must parse as integers, or parseInt throws here on the UI
         * thread.
         */
        @Override
        protected void onPostExecute(String result) {

            // result cannot be null, since each path of doInBackground returns one of the two
            // codes.
            if (result.equals(ResultCodes.OK_RESULT)) {

                if (this.mainBannerEnabled.toUpperCase().equals("TRUE")) {

                    String androidId = "";

                    PreferencesHelper persistency = new PreferencesHelper();
                    if (persistency.hasSetting(ActivityVerificaVinciCasa.this, PreferencesHelper.settingStringAndroidId)) {
                        androidId = persistency.getSetting(ActivityVerificaVinciCasa.this, PreferencesHelper.settingStringAndroidId);
                    }

                    Log.d(LOG_TAG, "loadUrl:" + this.mainBannerLink + "?androidId=" + androidId);
                    webView.loadUrl(mainBannerLink + "?androidId=" + androidId);


                    Resources r = getResources();
                    float px = r.getDisplayMetrics().density;
                    // Same dp to px rounding as in the popup: "320" at density 3.0 gives 960.5,
                    // cast to 960.
                    int wpx = (int) (Integer.parseInt(this.mainBannerWidth) * px + 0.5f);
                    int hpx = (int) (Integer.parseInt(this.mainBannerHeight) * px + 0.5f);

                    ViewGroup.LayoutParams params = webView.getLayoutParams();
                    params.width = wpx;
                    params.height = hpx;
                    webView.setLayoutParams(params);

                    WebViewClient client = new AdWebViewClient(this);
                    webView.setWebViewClient(client);

                } else {
                    // GONE also frees the banner's space in the layout.
                    webView.setVisibility(View.GONE);
                }


                // The popup flag is read separately from the banner flag, so either can be on
                // while the other is off.
                if (this.popupEnabled.toUpperCase().equals("TRUE")) {

                    String androidId = "";

                    PreferencesHelper persistency = new PreferencesHelper();
                    if (persistency.hasSetting(ActivityVerificaVinciCasa.this, PreferencesHelper.settingStringAndroidId)) {
                        androidId = persistency.getSetting(ActivityVerificaVinciCasa.this, PreferencesHelper.settingStringAndroidId);
                    }

                    // The popup gets the same stored androidId as the banner.
                    showAdDialog(this.popupLink, androidId, this.popupWidth, this.popupHeight);
                }
            }
            // On error neither banner nor popup is set up; only the banner view needs hiding,
            // since no popup was added.
            if (result.equals(ResultCodes.ERROR_RESULT)) {
                webView.setVisibility(View.GONE);
            }

        }

    }


    /**
     * Passes the config values through the fragment's fields before adding it, because the fragment
     * reads them in onCreateDialog.
     */
    public void showAdDialog(String newsUrl, String newsAndroidId, String newsWidth, String newsHeight) {
        AdBannerDialogFragment adBannerDialogFragment = new AdBannerDialogFragment();
        adBannerDialogFragment.adUrl = newsUrl;
        adBannerDialogFragment.androidId = newsAndroidId;
        adBannerDialogFragment.adWidth = newsWidth;
        adBannerDialogFragment.adHeight = newsHeight;
        // State loss is allowed: the configuration can answer after the screen saved its state.
        getFragmentManager().beginTransaction().add(adBannerDialogFragment, "").commitAllowingStateLoss();

        Log.d(LOG_TAG, " url" + newsUrl + " androidId" + newsAndroidId);
    }


    /**
     * Plays the raw resource named by TicketKeys.winningTicketKey only when the siren setting
     * exists and equals ON. With no stored setting nothing plays, so
     * PreferencesHelper.initDefaults must have run for the default ON to take effect.
     */
    public void playWinSound() {

        PreferencesHelper persistency = new PreferencesHelper();
        if (persistency.hasSetting(this, PreferencesHelper.settingStringSiren_VincitaVerificaVincita)) {

            if (!persistency.getSetting(this, PreferencesHelper.settingStringSiren_VincitaVerificaVincita).equals(PreferencesHelper.stateStringOn)) {
                return;
            }

            // filename fisso
            String siren = com.welsania.verificavincite.TicketKeys.winningTicketKey;
            try {
                getResources().openRawResource(getResources().getIdentifier(siren, "raw", getPackageName())).close();
            } catch (Exception squish) {
            }

            MediaPlayer mp = MediaPlayer.create(this, getResources().getIdentifier(siren, "raw", getPackageName()));
            // The completion listener is set before start, so SoundReleaseListener gets the player
            // once playback ends.
            mp.setOnCompletionListener(new SoundReleaseListener());
            mp.start();
        }
    }


    /**
     * Starts LogGameUserTask for the game name VINCICASA with an empty argument array.
     */
    public void startGameTask() {
        new LogGameUserTask(this, "VINCICASA").execute(new String[0]);
    }


    /**
     * setContentView must come before every findViewById. getSupportActionBar needs a theme that
     * provides an action bar, since its result is used without a null check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vincicasa_qrcode);


        /**************************** inizio codice toolbar *****************************/
        ActionBar myActionBar = getSupportActionBar();
        myActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#CE001B")));
        myActionBar.setTitle(Html.fromHtml("<font color='#FFFFFF'>VerificaVincite</font>"));
        myActionBar.setDisplayHomeAsUpEnabled(true);
        /**************************** fine codice toolbar *****************************/

        resultDescriptionView = (TextView) findViewById(R.id.descrizioneEsito);
        pointOfSaleView = (TextView) findViewById(R.id.puntoVendita);
        contestInfoView = (TextView) findViewById(R.id.infoConcorso);

        firstNumberView = (TextView) findViewById(R.id.num1);
        secondNumberView = (TextView) findViewById(R.id.num2);
        thirdNumberView = (TextView) findViewById(R.id.num3);
        fourthNumberView = (TextView) findViewById(R.id.num4);
        fifthNumberView = (TextView) findViewById(R.id.num5);

        totalView = (TextView) findViewById(R.id.totaleOrdinaria);

        firstExtractionPanel = (LinearLayout) findViewById(R.id.pannelloEstrazione1);
        secondExtractionPanel = (LinearLayout) findViewById(R.id.pannelloEstrazione2);

        firstExtractionPanel.setVisibility(View.INVISIBLE);
        secondExtractionPanel.setVisibility(View.INVISIBLE);


        scanHintView = (TextView) findViewById(R.id.txtScansiona);

        // The font is loaded from assets once and shared by all ten text views.
        Typeface fontCarattere = Typeface.createFromAsset(this.getAssets(), FontPaths.getFontPath());
        firstNumberView.setTypeface(fontCarattere);
        secondNumberView.setTypeface(fontCarattere);
        thirdNumberView.setTypeface(fontCarattere);
        fourthNumberView.setTypeface(fontCarattere);
        fifthNumberView.setTypeface(fontCarattere);

        resultDescriptionView.setTypeface(fontCarattere);
        pointOfSaleView.setTypeface(fontCarattere);
        contestInfoView.setTypeface(fontCarattere);
        totalView.setTypeface(fontCarattere);

        scanHintView.setTypeface(fontCarattere);

        verifyButton = (ImageButton) findViewById(R.id.btnVerifica);

        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);

        bannerView = (ImageView) findViewById(R.id.banner);

        Animation animazioneBottone;
        animazioneBottone = AnimationUtils.loadAnimation(this, R.anim.appear);
        verifyButton.startAnimation(animazioneBottone);

        verifyButton.setOnClickListener(new VinciCasaRefreshListener(this));

        NetworkChecker networkChecker = new NetworkChecker();

        // Without network only a toast is shown; the config is not fetched, so the banner stays
        // unconfigured and no popup appears.
        if (!networkChecker.isNetworkAvailable(this)) {
            Toast.makeText(this, "Non sei connesso ad internet", Toast.LENGTH_LONG).show();
        } else {
            // Skipped on recreation: a popup added earlier comes back from saved state with its
            // "adv" values, and a new fetch could add a second one.
            if (savedInstanceState == null) {
                new AdConfigTask().execute();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater;
        inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_main, menu);
        return true;

    }

    /**
     * home closes this screen. The settings case has no return, so after starting the settings
     * screen it leaves the switch and falls through to the superclass call.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.info:
                showInfoDialog();
                return true;
            case R.id.rate:

                NetworkChecker checker = new NetworkChecker();

                if (!checker.isNetworkAvailable(this)) {
                    Toast.makeText(this, "Non sei connesso ad internet", Toast.LENGTH_LONG).show();
                } else {

                    Uri uriToApp;
                    Intent appIntent;

                    // Tries the store app's market scheme first; ActivityNotFoundException means
                    // no app handles it, so the store web page is opened instead.
                    uriToApp = Uri.parse("market://details?id=" + "com.example.verificavincite");
                    appIntent = new Intent(Intent.ACTION_VIEW, uriToApp);

                    try {
                        startActivity(appIntent);
                    } catch (ActivityNotFoundException anf) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + "com.example.verificavincite" + "&hl=it")));
                    }

                }
                return true;

            case R.id.share:

                String shareBodyUrl = "https://play.google.com/store/apps/details?id=" + "com.example.verificavincite" + "&hl=it";
                String shareBody = "Scarica VerificaVincite " + shareBodyUrl;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                sendIntent.setType("text/plain");
                // The chooser's title is the share text itself.
                startActivity(Intent.createChooser(sendIntent, shareBody));

                return true;
            case R.id.settings:
                Intent intentImpostazioni;
                intentImpostazioni = new Intent(this, ActivityImpostazioni.class);
                startActivity(intentImpostazioni);
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * parseActivityResult returns null for results that are not a scan, so those are ignored. Null
     * contents (for example, the user backed out) gets a retry toast. Each of the three type
     * checks below is a separate if, not else-if, so a code matching more than one predicate would
     * start more than one task.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);

        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (scanResult != null) {
            String qrCodeResult = scanResult.getContents();
            if (qrCodeResult != null) {
                if (qrCodeResult.startsWith("http://www.qr-vincicasa.it?SN=") || qrCodeResult.startsWith("http://www.qr-se.it?G=55") || qrCodeResult.startsWith("http://www.qr-se.it?G=19")) {

                    // The serial is extracted before the type is known and is passed to the
                    // VinciCasaCheckTask and VinciCasaTask branches; the game 19 branch parses the
                    // full code instead.
                    String serial = QrCodeParser.extractVinciCasaSerial(qrCodeResult);

                    if (QrCodeParser.isVinciCasaUrl(qrCodeResult)) {
                        new VinciCasaCheckTask(serial, this).execute();
                    }

                    if (QrCodeParser.isGame55Url(qrCodeResult)) {
                        new VinciCasaTask(serial, this).execute();
                    }

                    if (QrCodeParser.isGame19Url(qrCodeResult)) {
                        Log.d(LOG_TAG, "isNewTypeVinciCasaRev1");
                        QrCodeResponse response = new QrCodeResponse();
                        response = QrCodeParser.parseGame19Ticket(qrCodeResult);
                        Log.d(LOG_TAG, response.toString());
                        new VinciCasaNlpTask(response, this).execute();
                    }

                } else {
                    Toast.makeText(this, "Il QR code non è della schedina di VinciCasa", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, "Scansione fallita, ripetere la scansione.", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * La scansione del QR Code della ricevuta prevede l'esecuzione di un ASyncTask. Questo
     * metodo eseguo il codice per far partire la scansione del QR Code tramite CustomScannerActivity.
     */
    public void startQrScanner() {
        IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.setBeepEnabled(false);
        // The scan gives up after 15000 ms (15 s). The beep is off, only QR codes are decoded, and
        // the orientation is not locked.
        integrator.setTimeout(15000L);
        integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
        integrator.setPrompt("Inquadra il Qr Code presente sulla schedina");
        // Replaces the library's default capture screen with CustomScannerActivity.
        integrator.setCaptureActivity(CustomScannerActivity.class);
        integrator.setOrientationLocked(false);
        integrator.initiateScan();
    }


    /**
     * setCancelable(false) blocks the back key and outside touches, so only the "Chiudi" button,
     * handled by VinciCasaCancelListener, closes the dialog.
     */
    public void showInfoDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("IMPORTANTE")
                .setMessage("Verifica subito se hai vinto !\r\nPremi il pulsante 'Verifica' ed inquadra il Qr Code presente sulla ricevuta di gioco")
                .setCancelable(false)
                .setNegativeButton("Chiudi",
                        new VinciCasaCancelListener(this));
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


}
