/*
 * Builds the home screen. Six animated buttons open the game check screens, while a background
 * task fetches a JSON configuration that sizes and loads an inline web banner and may pop up a
 * web-page dialog. onCreate starts the network tasks only when a connection exists, and the banner
 * task only on first creation; it then sets up preference defaults and push topics. The banner
 * task fills its fields on a worker thread and reads them in onPostExecute on the main thread, so
 * those fields are meaningful only after an OK result. The options menu offers info, rating,
 * sharing and settings.
 */
package com.welsania.verificavincite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.json.JSONObject;

/**
 * Activity principale dell'app
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Log tag shared by this screen, its tasks and the Firebase listeners that receive this
     * activity.
     */
    public static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Adv banner info
     */
    AdBanner advBanner;

    /**
     * Dialog che mostra la webview
     */
    public static class AdvBannerDialog extends DialogFragment {
        String tag = AdvBannerDialog.class.getSimpleName();
        /**
         * Pulsante di chiusura dialog
         */
        ImageButton closeButton;

        /**
         * Webview della pubblicità
         */
        WebView adWebView;
        /**
         * url, androidId, width and height are set by showAdvBanner before the dialog is added,
         * and after recreation they are restored from the "adv" array. width and height must be
         * decimal integer strings, because onCreateDialog parses them and a non-numeric value
         * throws NumberFormatException.
         */
        String url;
        String androidId;
        String width;
        String height;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // A dialog that the system recreates gets its fields back from its saved state.
            if (savedInstanceState != null) {
                // The array order (url, androidId, width, height) must match the order written in
                // onSaveInstanceState.
                String[] adv = savedInstanceState.getStringArray("adv");
                url = adv[0];
                androidId = adv[1];
                width = adv[2];
                height = adv[3];
            }
            Activity activity = getActivity();
            LayoutInflater inflater = this.getActivity().getLayoutInflater();
            // The layout is inflated with no parent because AlertDialog supplies its own container
            // once setView is called.
            View v = inflater.inflate(R.layout.dialog_fragment_advbanner, null, false);

            adWebView = (WebView) v.findViewById(R.id.adv_webView);
            adWebView.getSettings().setJavaScriptEnabled(true);

            // The close button gets its listener in onStart rather than here, because that
            // listener needs the AlertDialog instance, which exists only after this method
            // returns.
            closeButton = (ImageButton) v.findViewById(R.id.chiudi);

            // Conversioni widht e height con valori received da server
            Resources r = getActivity().getResources();
            float px;
            px = r.getDisplayMetrics().density;
            // Converts dp to pixels, rounding to the nearest pixel. With width "300" and density
            // 2.0: 300 * 2.0 + 0.5 = 600.5, and the cast gives 600. With "25" at density 1.5: 37.5
            // + 0.5 = 38.
            int intWith = (int) (Integer.parseInt(width) * px + 0.5f);
            int intHeitht = (int) (Integer.parseInt(height) * px + 0.5f);

            // Settaggio dimensioni layout con valori received da server
            ViewGroup.LayoutParams params = adWebView.getLayoutParams();
            // The params object from the inflated layout is edited in place, then set again so the
            // WebView requests a new layout with the server sizes.
            params.width = intWith;
            params.height = intHeitht;
            adWebView.setLayoutParams(params);

            // "?androidId=" is appended directly, so url is expected to carry no query string of
            // its own.
            adWebView.loadUrl(url + "?androidId=" + androidId);

            Log.d(tag,"loadUrl :"+url + "?androidId=" + androidId);

            adWebView.setWebViewClient(new AdWebViewClient(this));

            EditText mEdit;
            // AlertDialog checks whether its content holds a view that accepts text input, and
            // blocks the input method when none does. This hidden EditText makes that check pass,
            // so form fields in the page can open the keyboard.
            mEdit = new EditText(activity);
            mEdit.setVisibility(View.GONE);
            adWebView.addView(mEdit);

            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setView(v);
            // The dialog has only the custom view, with no title or buttons. It closes through
            // closeButton or through the usual cancel paths.
            Dialog dg = builder.create();

            return dg;
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            // Saved under "adv" in the order that onCreateDialog reads back after recreation.
            outState.putStringArray("adv", new String[] {url, androidId, width, height});
        }

        @Override
        public void onStart() {
            super.onStart();
            // getDialog can return null, and in that case the window setup and close wiring are
            // skipped.
            AlertDialog d = (AlertDialog) getDialog();
            if (d != null) {
                // The transparent window background means only the inflated layout is drawn,
                // without the default dialog panel behind it.
                d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // setup dismiss button
                closeButton.setOnClickListener(new MainDialogDismisser(this,d));
            }
        }

    }

    /**
     * <p>Task per ottenere json url banner<p/>
     */
    public class AdvBannerLoadTask extends AsyncTask<Void, String, String> {

        /**
         * Keys of the two objects read from the server JSON. bannerKey is also sent as the page
         * parameter of the request.
         */
        public final String bannerKey = PageNames.homePageName;
        public final String advKey = PageNames.homeDialogPage;

        /**
         * These are filled by doInBackground on the worker thread and read by onPostExecute. A
         * failure partway through can leave some of them null, so they are used only when the
         * result is OK_RESULT.
         */
        public String bannerEnabled;
        public String bannerLink;
        public String bannerWidth;
        public String bannerHeight;

        public String advEnabled;
        public String advLink;
        public String advWidth;
        public String advHeight;


        /**
         * Sends a POST with no body and returns the whole response as text, with a newline after
         * each line. result is assigned only after the full read, so any exception during the
         * request or the read makes this return null.
         */
        public String readUrl() {
            InputStream in = null;
            String result = null;
            String androidID = "";

            PreferencesHelper ph = new PreferencesHelper();
            if (ph.hasSetting(MainActivity.this, "AndroidID")) {
                androidID = ph.getSetting(MainActivity.this, "AndroidID");
            }
            // With AndroidID saved as "abc", the query becomes
            // ?androidId=abc&page=<bannerKey>&version=<appVersion>. When no id is saved, the
            // androidId value is left empty.
            String url = AppUrls.advDefaultUrl + "?androidId=" + androidID + "&page=" + bannerKey + "&version=" + AppUrls.appVersion;
            Log.d(TAG, "url :" + url);

            DefaultHttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
            HttpPost httpPost = new HttpPost(url);
            httpPost.setHeader("Content-type", "application/json");

            try {
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                in = entity.getContent();

                // The body is decoded as UTF-8 whatever charset the response declares; 8 is the
                // reader's buffer size in characters.
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"), 8);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                result = sb.toString();
            } catch (Exception e) {

            } finally {
                // Closing is attempted whether or not the read succeeded. A close failure is
                // ignored, so it cannot change the returned result.
                try {
                    if (null != in) {
                        in.close();
                    }
                } catch (Exception squished) {
                }
            }
            return result;
        }

        @Override
        protected String doInBackground(Void... params) {
            // This runs on the worker thread, and readUrl blocks on the network here.
            String json = readUrl();
            String res;
            try {

                // Both objects must be present, each with enabled, link, width and height keys. A
                // missing key or unparsable text throws, is caught below and becomes ERROR_RESULT.
                // Fields assigned before the failure keep their values but are then ignored.
                JSONObject jsonobj = new JSONObject(json);
                JSONObject banner = jsonobj.getJSONObject(bannerKey);
                bannerEnabled = banner.getString("enabled");
                bannerLink = banner.getString("link");
                bannerWidth = banner.getString("width");
                bannerHeight = banner.getString("height");

                JSONObject dialog = jsonobj.getJSONObject(advKey);
                advEnabled = dialog.getString("enabled");
                advLink = dialog.getString("link");
                advWidth = dialog.getString("width");
                advHeight = dialog.getString("height");
                res = ResultCodes.OK_RESULT;
            } catch (Exception e) {
                Log.d("Json excepiton", e.getMessage());
                res = ResultCodes.ERROR_RESULT;
            }

            return res;
        }

        @Override
        protected void onPostExecute(String result) {


            // This runs on the main thread, so views and the fragment manager can be touched. Each
            // enabled flag is upper-cased before comparison, so "true" and "True" count as TRUE,
            // and any other value hides the inline banner.
            if (result.equals(ResultCodes.OK_RESULT)) {


                // Se TRUE carica la webview con il messaggio
                if (bannerEnabled.toUpperCase().equals("TRUE")) {
                    // The device id is read from preferences again rather than reused from
                    // readUrl.
                    String androidID = "";
                    PreferencesHelper ph = new PreferencesHelper();
                    if (ph.hasSetting(MainActivity.this, "AndroidID")) {
                        androidID = ph.getSetting(MainActivity.this, "AndroidID");
                    }
                    Log.d(TAG, "Load url :" + bannerLink + "?androidId=" + androidID);
                    webView.loadUrl(bannerLink + "?androidId=" + androidID);


                    // Conversioni widht e height con valori received da server
                    Resources r = getResources();
                    float px;
                    px = r.getDisplayMetrics().density;
                    // Same dp-to-pixel rounding as in the dialog: a height of "50" at density 3.0
                    // gives 150.5, which is cast to 150.
                    int intWith = (int) (Integer.parseInt(bannerWidth) * px + 0.5f);
                    int intHeitht = (int) (Integer.parseInt(bannerHeight) * px + 0.5f);

                    // The server sizes replace whatever size the layout gave the WebView.
                    ViewGroup.LayoutParams params = webView.getLayoutParams();
                    params.width = intWith;
                    params.height = intHeitht;
                    webView.setLayoutParams(params);
                    // presenta WebViewClient sottoclasse

                    webView.setWebViewClient(new AdWebViewClient(this));
                } else {
                    // GONE removes the banner from the layout, so it takes no space.
                    webView.setVisibility(View.GONE);

                }

                // Se TRUE visualizza il dialog del banner pubblicitario
                if (advEnabled.toUpperCase().equals("TRUE")) {
                    // The popup is decided separately from the inline banner, so either one can
                    // show without the other.
                    String androidId = "";
                    PreferencesHelper ph = new PreferencesHelper();
                    if (ph.hasSetting(MainActivity.this, "AndroidID")) {
                        androidId = ph.getSetting(MainActivity.this, "AndroidID");
                    }
                    showAdvBanner(advLink, androidId, advWidth, advHeight);
                }

            }

            // A failed load hides the inline banner and shows no popup.
            if (result.equals(ResultCodes.ERROR_RESULT)) {
                webView.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Aggiorna i dati dell'advbanner all'interno dell'attivita corrente
     *
     * @see AdBanner
     */
    public void updateBanner() {
        // advBanner must be assigned before this is called; its string fields drive every branch
        // below.
        AdBanner adv = this.advBanner;
        String id = adv.id;
        String available = adv.available;
        String image = adv.image;
        String isLink = adv.isLink;

        // test scrittura parametri


        Log.d(TAG, "***");
        Log.d("id_advbanner", id);
        Log.d("available_advbanner", available);
        Log.d("image_advbanner", image);
        Log.d("is_link", isLink);


        // Only the exact upper-case "TRUE" enables the banner, and the literal "NULL" marks a
        // missing image. Any other combination clears and hides the view.
        if (available.equals("TRUE") && !image.equals("NULL")) {
            ImageDownloader imageChecker = new ImageDownloader();

            // When the image file is not found, nothing changes here, so a banner shown earlier
            // stays as it was.
            if (imageChecker.fileExists(advBanner.image)) {
                String immagineD = advBanner.image;

                // The file path joins a fixed data directory with the image name. If the file
                // cannot be decoded, BitmapFactory gives null and the view shows no image.
                Bitmap myBitmap = BitmapFactory.decodeFile("/data/data/com.example.verificavincite/" + immagineD);
                bannerView.setImageBitmap(myBitmap);
                bannerView.setVisibility(View.VISIBLE);

                // Solo se isLink TRUE ha un collegamento
                if (isLink.equals("TRUE")) {
                    // Indica che bannerView è cliccabile e contiene un link
                    bannerView.setOnClickListener(new MainBannerClickListener(this, id));
                } else {
                    // Removing the listener stops a banner that was linked earlier from staying
                    // clickable.
                    bannerView.setOnClickListener(null);
                }
            }


        } else {
            bannerView.setImageBitmap(null);
            bannerView.setVisibility(View.GONE);

        }

    }

    /**
     * Visualizza il dialog del banner pubblicitario all'interno dell'activity corrente
     *
     * @param url indirizzo della pagina del banner
     * @param androidId identificativo del dispositivo
     * @param advWidth larghezza del banner
     * @param advHeight altezza del banner
     */
    public void showAdvBanner(String url, String androidId, String advWidth, String advHeight) {

        // Fields are set directly on the new fragment instead of through arguments. After
        // recreation they come back only through the fragment's own saved state.
        AdvBannerDialog dialog = new AdvBannerDialog();
        dialog.url = url;
        dialog.androidId = androidId;
        dialog.width = advWidth;
        dialog.height = advHeight;
        // State loss is allowed: the configuration can answer after the screen saved its state.
        getFragmentManager().beginTransaction().add(dialog, "").commitAllowingStateLoss();


        Log.d("UltimaEstrazione", " url" + url + " androidId" + androidId);

    }

    /************************************************************
     *  Metodi Utility - Info
     ************************************************************/
    public void showInfoDialog() {
        // The dialog is not cancelable by back or an outside touch, so the only way out is the
        // Chiudi button, whose listener cancels it.
        AlertDialog.Builder errorDialogBuilder = new AlertDialog.Builder(this);
        errorDialogBuilder.setTitle("IMPORTANTE")
                .setMessage("La verifica dell'app 'Verifica Vincita' è VALIDA SOLAMENTE per le estrazioni già concluse del 10elotto e del gioco del lotto !.\r\n" +
                        "Se viene eseguita per concorsi che ancora devono essere estratti l'esito sarà NON VINCENTE e non verrà indicato se l'estrazione si è svolta o meno.\r\n" +
                        "La giocata può non risultare vincente per uno o più dei seguenti motivi:\r\n" +
                        "- La giocata non è vincente.\r\n" +
                        "- La giocata è relativa ad una estrazione non ancora effettuata.\r\n" +
                        "- La giocata corrisponde ad una estrazione pubblicata nel Bollettino Ufficiale da più di 60 giorni.\r\n" +
                        "- E'stato selezionato il gioco sbagliato.")
                .setCancelable(false)
                .setNegativeButton("Chiudi", new MainCancelClickListener(this));
        AlertDialog errAlert = errorDialogBuilder.create();
        errAlert.show();
    }

    /**
     * These view references are filled in onCreate; they stay null until setContentView and
     * findViewById have run.
     */
    ImageButton qrCodeButton;
    ImageButton superEnalottoButton;
    ImageButton vinciCasaButton;
    ImageButton millionDayButton;
    ImageButton euroJackpotButton;
    ImageButton grattaeVinciButton;
    ImageView bannerView;
    WebView webView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /*Text font*/
        String PATH;

        // setContentView must come first, because every findViewById below reads from this layout.
        setContentView(R.layout.activity_main);

        ActionBar ab = getSupportActionBar();

        ab.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#CE001B")));
        ab.setTitle(Html.fromHtml("<font color='#FFFFFF'>VerificaVincite</font>"));

        qrCodeButton = (ImageButton) findViewById(R.id.btnSchedinaQrCode);
        superEnalottoButton = (ImageButton) findViewById(R.id.buttonSuperEnalotto);
        vinciCasaButton =  (ImageButton) findViewById(R.id.buttonVinciCasa);
        millionDayButton =  (ImageButton) findViewById(R.id.buttonMillionDay);
        euroJackpotButton =  (ImageButton) findViewById(R.id.buttonEuroJackpot);
        grattaeVinciButton =  (ImageButton) findViewById(R.id.buttonGrattaeVinci);

        bannerView = (ImageView) findViewById(R.id.banner);
        webView = (WebView) findViewById(R.id.webView);

        webView.getSettings().setJavaScriptEnabled(true);


        PATH = FontPaths.getFontPath();
        Typeface.createFromAsset(getAssets(), PATH);

        //Assegnazione action buttons
        final Animation animazioneMarquee = AnimationUtils.loadAnimation(this, R.anim.appear);

        // One Animation instance is shared by all six buttons, so they animate in together.
        qrCodeButton.startAnimation(animazioneMarquee);
        superEnalottoButton.startAnimation(animazioneMarquee);
        vinciCasaButton.startAnimation(animazioneMarquee);
        millionDayButton.startAnimation(animazioneMarquee);
        euroJackpotButton.startAnimation(animazioneMarquee);
        grattaeVinciButton.startAnimation(animazioneMarquee);



        // Each listener keeps this activity and starts one game check screen from it.
        qrCodeButton.setOnClickListener(new MainOpenQrCodeListener(this));
        superEnalottoButton.setOnClickListener(new MainOpenSuperEnalottoListener(this));
        vinciCasaButton.setOnClickListener(new MainOpenVinciCasaListener(this));
        millionDayButton.setOnClickListener(new MainOpenMillionDayListener(this));
        euroJackpotButton.setOnClickListener(new MainOpenEuroJackpotListener(this));
        grattaeVinciButton.setOnClickListener(new MainOpenGrattaeVinciListener(this));



        NetworkChecker networkChecker = new NetworkChecker();

        // Without a connection only a toast is shown, and neither the startup task nor the banner
        // task runs.
        if(!networkChecker.isNetworkAvailable(this)){//Controllo la presenza di connessione di rete
            Toast.makeText(MainActivity.this, "Non sei connesso ad internet", Toast.LENGTH_LONG).show();
        }else {

                // MainStartupTask runs on every creation, including recreation, unlike the banner
                // task below.
                new MainStartupTask(this).execute();

            if (savedInstanceState == null) {// Lancia il task solo alla prima creazione dell'activity

                //BANNER Loading
                new AdvBannerLoadTask().execute();

            }

        }

        // Defaults are initialised before "invia_push_promo" is read below.
        PreferencesHelper preferencesHelper = new PreferencesHelper();
        preferencesHelper.initDefaults(this);



        // This is asynchronous: FirebaseInstanceIdListener subscribes to the all-devices topic
        // once the instance id task succeeds.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new FirebaseInstanceIdListener(this));




        // The Promo topic is subscribed only when the saved value is exactly "ON"; nothing here
        // unsubscribes when it is not.
        if(preferencesHelper.hasSetting(this, "invia_push_promo"))
        {
            String checkInvia_push_promo= preferencesHelper.getSetting(this, "invia_push_promo");
            if (checkInvia_push_promo.equals("ON")) {
                FirebaseMessaging.getInstance().subscribeToTopic("Promo")
                        .addOnCompleteListener(new FirebaseTopicSubscribeListener(this));
            }

        }

        // LogUserTask starts on every creation, whether or not a connection was found above.
        new LogUserTask(this).execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.info) {
            showInfoDialog();
            return true;
        }

        if (id == R.id.rate) {
            NetworkChecker networkChecker = new NetworkChecker();

            // Rating needs a connection; when offline, the item is consumed after only a toast.
            if(!networkChecker.isNetworkAvailable(this)){//Controllo la presenza di connessione di rete
                Toast.makeText(MainActivity.this, "Non sei connesso ad internet", Toast.LENGTH_LONG).show();
                return true;
            }else {
                // The store app URI is tried first. If no activity can handle it,
                // ActivityNotFoundException sends the same page to a web URL instead.
                Uri uri = Uri.parse("market://details?id=com.example.verificavincite");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.example.verificavincite&hl=it")));
                }
                return true;
            }
        }
        if (id == R.id.share) {
            // The share text goes through a chooser, so the user picks the target app each time.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Scarica VerificaVincite https://play.google.com/store/apps/details?id=com.example.verificavincite&hl=it");
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, "Scarica VerificaVincite https://play.google.com/store/apps/details?id=com.example.verificavincite&hl=it"));
            return true;
        }
        if (id == R.id.settings) {
            // Settings starts the settings screen but does not return true, so the item also
            // reaches the superclass handler, whose result is returned.
            Intent myIntent = new Intent(this,ActivityImpostazioni.class);
            startActivity(myIntent);

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
