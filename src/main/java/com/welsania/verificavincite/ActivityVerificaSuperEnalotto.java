/*
 * Runs a screen that checks a lottery ticket from a scanned QR code or a typed serial, and shows
 * web-based advertisements. onCreate binds the views and applies the font. On a first creation
 * with a network, it also starts AdBannerTask and AdvBannerTask. startQrScanner launches the
 * scanner, and its result returns to onActivityResult, which sends the scanned text to
 * WinboxDialogFragment, a rejection toast, or one of two verify tasks; empty content instead
 * clears the shown result and opens ManualCodeDialogFragment. AdvBannerTask reads a JSON
 * configuration off the main thread, then sizes and loads the top WebView and may add an
 * AdvBannerDialog, which saves its four strings so a recreated dialog can rebuild itself.
 */
package com.welsania.verificavincite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.view.Window;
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
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.json.JSONObject;

public class ActivityVerificaSuperEnalotto extends AppCompatActivity {


  
    /**
     * Views for the six drawn numbers, the two extra numbers and their labels, and the scan
     * prompt. All are bound in onCreate and share the loaded font.
     */
    TextView firstNumber, secondNumber, thirdNumber,fourthNumber, fifthNumber, sixthNumber, jollyNumber, superstarNumber, jollyLabel, superstarLabel, scanLabel;
    TextView totalOrdinary ;

    /**
     * Read by showBanner, so it must be assigned, with non-null id, available, image and isLink
     * strings, before that method runs.
     */
    AdBanner advBanner;
    public static final String TAG = ActivityVerificaSuperEnalotto.class.getSimpleName();
    LinearLayout resultContainer;
    ImageView previewImage, bannerView;
    ImageButton qrButton;
    TextView immediateWinText;
    TextView resultDescription, pointOfSale, contestInfo;
    LinearLayout extractionPanel1, extractionPanel2;
    /**
     * Top advertisement view. AdvBannerTask sizes and loads it, or hides it when the configuration
     * disables it or fails to load.
     */
    WebView webView;

    /**
     * Builds the dialog by setting its package-visible fields directly rather than through
     * arguments. AdvBannerDialog then keeps them across recreation through its own saved state.
     */
    public void showAdvDialog(String url,String androidId, String width, String height) {
        AdvBannerDialog advBannerDialog = new AdvBannerDialog();
        advBannerDialog.url = url;
        advBannerDialog.androidId = androidId;
        advBannerDialog.width = width;
        advBannerDialog.height = height;
        // The fragment tag is empty, so this dialog cannot be looked up by tag later.
        // State loss is allowed: the configuration can answer after the screen saved its state.
        getFragmentManager().beginTransaction().add(advBannerDialog, "").commitAllowingStateLoss();
        Log.d(TAG," url" + url + " androidId" + androidId);
    }

    public void playWinningSound(){
        PreferencesHelper preferences = new PreferencesHelper();
        // Sound plays only when the preference exists and equals exactly "ON". A missing setting
        // or any other value stays silent.
        if (preferences.hasSetting(this,"musichetta_verifica_vincita_caso_vincita")) {
            String settingvalue = preferences.getSetting(this,"musichetta_verifica_vincita_caso_vincita");
            if (settingvalue.equals("ON")) {
                String resourceName = TicketKeys.winningTicketKey;
                try {
                    // Any exception from opening or closing the raw resource is swallowed, so this
                    // step never stops the method before MediaPlayer.create runs.
                    this.getResources().openRawResource(this.getResources().getIdentifier(resourceName, "raw", this.getPackageName())).close();
                } catch (Exception squish) {
                }
                MediaPlayer mp = MediaPlayer.create(this, this.getResources().getIdentifier(resourceName, "raw", this.getPackageName()));
                // The completion listener is attached before start, so it is in place for the
                // single playback this player makes.
                mp.setOnCompletionListener(new SoundReleaseListener());
                mp.start();
            }
        }

    }
    public void fetchSuperEnalottoData(){
      new LogGameUserTask(this,"SUPERENALOTTO").execute();
    }

    //Activity method called when scanner
    //is closed
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The zxing helper returns null when the request code does not belong to its scan, so
        // results from other activities pass through untouched.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if( result != null) {
            String contents = result.getContents();
            if(contents != null) {
                // Checked before the prefix tests, so a URL that matches isQwUrl opens the WinBox
                // dialog even if it would otherwise be rejected.
                if (QrCodeParser.isQwUrl(contents)) {
                    WinboxDialogFragment winboxDialogFragment = new WinboxDialogFragment();
                    winboxDialogFragment.superEnalottoActivity = this;
                    winboxDialogFragment.show(getSupportFragmentManager(), "WinBox");
                    return;
                }

                //If sisal qr code is not a Superenalotto
                //print a Toast("It's not a Superenalotto qr code")
                else if ( (!contents.startsWith("http://www.qr-se.it?SN=")) && (!contents.startsWith("http://www.qr-se.it?G=11")) ){
                    Toast.makeText(this,"Il QR code non è della schedina del SuperEnalotto",Toast.LENGTH_LONG).show();
                }
                //QR code is from a Superenalotto ticket
                else{
                    // The serial is extracted once and shared by whichever verify task the next
                    // two checks choose.
                    String sn = QrCodeParser.extractSisalSerial(contents);
                    Log.d(TAG,"sn:" + sn);
                    //Old sisal qr code
                    if (QrCodeParser.isSisalSerialUrl(contents))
                    {
                        Log.d(TAG,"old");
                        new VerificaTask(sn, this).execute();
                    }
                    //New sisal qr code
                    if (QrCodeParser.isGame11Url(contents))
                    {
                        Log.d(TAG,"new");
                        new SuperEnalottoVerifyTask(sn, this).execute();
                    }
                }
            }
            //No scanned content: clear the result and ask for the serial code
            else{
                // This reset sequence is repeated in the info menu branch. Both must stay in step
                // when result views are added or removed.
                extractionPanel1.setVisibility(View.INVISIBLE);
                extractionPanel2.setVisibility(View.INVISIBLE);
                resultDescription.setText("");
                immediateWinText.setText("");
                pointOfSale.setText("");
                contestInfo.setText("");
                totalOrdinary.setText("");
                resultContainer.removeAllViews();

                //Show manual serial code input fragment
                //which will call the corresponding async method
                ManualCodeDialogFragment manualCodeDialogFragment = new ManualCodeDialogFragment();
                manualCodeDialogFragment.superEnalottoActivity = this;
                manualCodeDialogFragment.show(getFragmentManager(),"Inserisci il codice");
            }
        }


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verifica_superenalotto);

        //Set Action Bar style
        ActionBar actionbar = this.getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar, so this screen needs
        // a theme that provides one.
        actionbar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#CE001B")));
        actionbar.setTitle(Html.fromHtml("<font color='#FFFFFF'>VerificaVincite</font>"));
        actionbar.setDisplayHomeAsUpEnabled(true);

        //Get the view entities

        previewImage = (ImageView) this.findViewById(R.id.ivPrev);
        //Linear layout to contain the elements of the result
        resultContainer = (LinearLayout) this.findViewById(R.id.linearLayout);

        //Button to call QrcodeScanner
        qrButton = (ImageButton) this.findViewById(R.id.buttonQrcode);
        //Result description
        resultDescription = (TextView)this.findViewById(R.id.descrizioneEsito);
        //Instant win result description
        immediateWinText = (TextView)this.findViewById(R.id.descrizioneEsitoVincitaImmediata);
        //Point of sale
        pointOfSale = (TextView)this.findViewById(R.id.puntoVendita);
        //Contest info
        contestInfo = (TextView)this.findViewById(R.id.infoConcorso);

        //Retrieve TextViews
        firstNumber = (TextView)this.findViewById(R.id.num1);
        secondNumber = (TextView)this.findViewById(R.id.num2);
        thirdNumber = (TextView)this.findViewById(R.id.num3);
        fourthNumber = (TextView)this.findViewById(R.id.num4);
        fifthNumber = (TextView)this.findViewById(R.id.num5);
        sixthNumber = (TextView)this.findViewById(R.id.num6);
        jollyNumber = (TextView)this.findViewById(R.id.numero_jolly);
        superstarNumber= (TextView)this.findViewById(R.id.numero_superstar);
        jollyLabel = (TextView)this.findViewById(R.id.testo_numero_jolly);
        superstarLabel= (TextView)this.findViewById(R.id.testo_numero_superstar);
        scanLabel = (TextView)this.findViewById(R.id.testo_scansiona);

        totalOrdinary= (TextView)this.findViewById(R.id.totaleOrdinaria);

        extractionPanel1 = (LinearLayout)this.findViewById(R.id.pannelloEstrazione1);
        extractionPanel2 = (LinearLayout)this.findViewById(R.id.pannelloEstrazione2);
        // Both result panels start hidden and stay that way until a verification fills them.
        extractionPanel1.setVisibility(View.INVISIBLE);
        extractionPanel2.setVisibility(View.INVISIBLE);


        //Banner image
        bannerView = (ImageView)this.findViewById(R.id.banner);

        //Webview to display the adv banner
        webView = (WebView)this.findViewById(R.id.webView);
        // JavaScript is enabled because the advertisement pages loaded into this view by
        // AdvBannerTask run in it.
        webView.getSettings().setJavaScriptEnabled(true);

        //Load app main font
        Typeface font = Typeface.createFromAsset(this.getAssets(), FontPaths.getFontPath());
        firstNumber.setTypeface(font);
        secondNumber.setTypeface(font);
        thirdNumber.setTypeface(font);
        fourthNumber.setTypeface(font);
        fifthNumber.setTypeface(font);
        sixthNumber.setTypeface(font);
        jollyNumber.setTypeface(font);
        superstarNumber.setTypeface(font);
        jollyLabel.setTypeface(font);
        superstarLabel.setTypeface(font);
        totalOrdinary.setTypeface(font);

        //Result text
        resultDescription.setTypeface(font);
        //Point of sale info
        pointOfSale.setTypeface(font);
        //Contest info
        contestInfo.setTypeface(font);

        scanLabel.setTypeface(font);

        //Instant win text
        immediateWinText.setTypeface(font);

        // The scan button plays the appear animation once on every creation, including
        // recreations.
        Animation qrButtonAnimation = AnimationUtils.loadAnimation(this,
                R.anim.appear);
        qrButton.startAnimation(qrButtonAnimation);
        //Capture camera button click
        qrButton.setOnClickListener(new SuperEnalottoRefreshListener(this));

        //the app is connected to the internet
        if (new NetworkChecker().isNetworkAvailable(this)) {
            //If activity is not just returning from scanner activity
            if (savedInstanceState==null ) {
                //Check for banner to display and display it
                new AdBannerTask(this).execute();
            }

            //If activity is not just returning from scanner activity
            if (savedInstanceState==null){
                //Download and display adv banner
                new AdvBannerTask().execute();
            }
        }
        else {
            Toast.makeText(this,"Non sei connesso ad internet",Toast.LENGTH_LONG).show();
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }


    //Handle action bar item
    //info: clear the result and ask for the serial code
    //rate: show store link to rate the app
    //share: share app play store link
    //settings: open app preferences
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        // Up navigation simply finishes this activity instead of building a parent back stack.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        // The info item does the same reset as an empty scan, but only when a network is
        // available, since the manual code leads to an online check.
        if (id == R.id.info)
        {
            Log.d("onOptionsItemSelected", "aggiorna");

            if (new NetworkChecker().isNetworkAvailable(this)) {
                extractionPanel1.setVisibility(View.INVISIBLE);
                extractionPanel2.setVisibility(View.INVISIBLE);
                resultDescription.setText("");
                immediateWinText.setText("");
                pointOfSale.setText("");
                contestInfo.setText("");
                totalOrdinary.setText("");
                resultContainer.removeAllViews();

                //Show manual serial code input fragment
                //which will call the corresponding async method
                ManualCodeDialogFragment manualCodeDialogFragment = new ManualCodeDialogFragment();
                manualCodeDialogFragment.superEnalottoActivity = this;
                manualCodeDialogFragment.show(getFragmentManager(),"Inserisci il codice");
            }
            else {
                Toast.makeText(this, "Non sei connesso ad internet", Toast.LENGTH_LONG).show();
            }


            return true;
        }
        if (id==R.id.rate)
        {
            if (new NetworkChecker().isNetworkAvailable(this)) {
                // The store app is tried first. When no activity can handle its market URI, the
                // ActivityNotFoundException falls back to the web store page.
                Uri uri = Uri.parse("market://details?id=com.example.verificavincite");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.example.verificavincite&hl=it")));
                }

            }
            else {
                Toast.makeText(this, "Non sei connesso ad internet", Toast.LENGTH_LONG).show();
            }
            return true;

        }
        if (id==R.id.share)
        {
            // The share text and the chooser title both embed the same store link.
            String playStoreLink = "https://play.google.com/store/apps/details?id=com.example.verificavincite&hl=it";
            Intent sendIntent2 = new Intent();
            sendIntent2.setAction(Intent.ACTION_SEND);
            sendIntent2.putExtra(Intent.EXTRA_TEXT, "Scarica VerificaVincite " + playStoreLink);
            sendIntent2.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent2, "Scarica VerificaVincite " + playStoreLink));
            return true;
        }
        // Unlike the other items, settings does not return true here. After starting
        // ActivityImpostazioni it falls through to the superclass handler.
        if (id==R.id.settings)
        {
            Intent intent = new Intent(ActivityVerificaSuperEnalotto.this, ActivityImpostazioni.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    //Start camera qr scanner
    public void startQrScanner() {
        // Scanner setup runs before initiateScan. The scan accepts only QR codes, stays silent,
        // allows rotation and uses CustomScannerActivity as its screen.
        IntentIntegrator integrator = new IntentIntegrator(ActivityVerificaSuperEnalotto.this);
        integrator.setBeepEnabled(false);
        // The timeout is in milliseconds, so 10000L limits a scan to 10 seconds. Whatever the
        // scanner returns then arrives in onActivityResult.
        integrator.setTimeout(10000L);
        integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
        integrator.setPrompt("Inquadra il Qr Code presente sulla schedina");
        integrator.setCaptureActivity(CustomScannerActivity.class);
        integrator.setOrientationLocked(false);
        integrator.initiateScan();

    }


    //Show download banner
    public void showBanner(){
        // Every advBanner value is compared with equals below, so a null member throws, and the
        // string flags must be exactly upper-case "TRUE".
        String id = advBanner.id;
        String available = advBanner.available;
        String img = advBanner.image;
        String is_link = advBanner.isLink;

        Log.d(TAG,"***");

        Log.d("id_advbanner",id);
        Log.d("available_advbanner",available);
        Log.d("image_advbanner",img);
        Log.d("is_link",is_link);

        //If the flag for the banner to display is set and
        //there is an image slug
        if ( available.equals("TRUE") && (img.equals("NULL")==false) ) {

            ImageDownloader imageDownloader = new ImageDownloader();
            // If the image file is not on disk yet, neither branch changes the view, so it keeps
            // whatever it showed before.
            boolean fileExists = imageDownloader.fileExists(advBanner.image);
            if (fileExists) {
                // The image is decoded from the app's data directory by the file name that
                // advBanner carries.
                Bitmap bmap = BitmapFactory.decodeFile("/data/data/com.example.verificavincite/" + advBanner.image);
                bannerView.setImageBitmap(bmap);
                bannerView.setVisibility(View.VISIBLE);
                // A click listener is attached only when isLink is "TRUE". Otherwise it is
                // cleared, so an earlier link does not stay active.
                if (is_link.equals("TRUE"))
                    bannerView.setOnClickListener(new SuperEnalottoBannerClickListener(this, id));
                else
                    bannerView.setOnClickListener(null);
            }
        }
        else {
            bannerView.setImageBitmap(null);
            bannerView.setVisibility(View.GONE);
        }
    }

    //Downloads the adv configuration and shows the top adv and the adv dialog
    public class AdvBannerTask extends AsyncTask<Void,String,String> {
        /**
         * The two keys name the JSON objects read from the reply: mainKey for the top banner and
         * secondKey for the dialog.
         */
        public final String mainKey = PageNames.qrcodeSuperEnalottoPage;
        public final String secondKey = PageNames.dialogQrcodeSuperEnalottoPage;

        /**
         * Written in doInBackground and read in onPostExecute. AsyncTask makes the background
         * writes visible on the main thread, but the values are set only when parsing succeeds.
         */
        public String mainEnabled,mainLink,mainWidth,mainHeight;
        public String secondEnabled,secondLink,secondWidth,secondHeight;

        //Request service for adv image and link
        public String requestAdvConfig(){
            String result = null;
            PreferencesHelper preferences = new PreferencesHelper();
            String serviceUrl = AppUrls.advDefaultUrl;
            // Without a stored AndroidID, an empty value is still sent as the androidId parameter.
            String androidId = "";
            if (preferences.hasSetting(ActivityVerificaSuperEnalotto.this, "AndroidID"))
                androidId = preferences.getSetting(ActivityVerificaSuperEnalotto.this, "AndroidID");
            // All parameters go in the query string, and only mainKey is named as the page,
            // although the reply must also hold secondKey.
            serviceUrl = serviceUrl + "?androidId=" + androidId + "&page=" + mainKey + "&version=" + AppUrls.appVersion;
            Log.d(TAG,"url:" + serviceUrl);
            DefaultHttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
            // The request is a POST with a JSON content type but no body. The server reads
            // everything from the query.
            HttpPost httpPost = new HttpPost(serviceUrl);
            httpPost.setHeader("Content-type", "application/json");
            InputStream inputStream = null;
            String responseData = null;
            try {
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                inputStream = entity.getContent();
                // Lines are read as UTF-8, each with a newline appended. The newlines do not
                // affect the later JSON parse.
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                responseData = sb.toString();
                result = responseData;
            } catch (Exception e) {
            } finally {
                // The stream is closed in finally whether the read succeeded or not, and errors
                // while closing are ignored.
                try{if(inputStream != null)inputStream.close();
                }catch(Exception squish){}
            }
            return result;
        }

        @Override
        protected String doInBackground(Void... params) {
            String jsonData = requestAdvConfig();
            try {

                // Both objects and all eight string fields must be present. A missing key throws,
                // and the whole configuration is treated as an error, so neither advertisement is
                // shown.
                JSONObject advConfigObject = new JSONObject(jsonData);
                //Read advConfigurationObject

                JSONObject adv_topObject = advConfigObject.getJSONObject(mainKey);
                mainEnabled = adv_topObject.getString("enabled");
                mainLink = adv_topObject.getString("link");
                mainWidth = adv_topObject.getString("width");
                mainHeight = adv_topObject.getString("height");

                JSONObject adv_dialog_top_object = advConfigObject.getJSONObject(secondKey);
                secondEnabled = adv_dialog_top_object.getString("enabled");
                secondLink = adv_dialog_top_object.getString("link");
                secondWidth = adv_dialog_top_object.getString("width");
                secondHeight= adv_dialog_top_object.getString("height");
            }  catch (Exception ex) {
                Log.d("Json excepiton",ex.getMessage());
                return ResultCodes.ERROR_RESULT;
            }

            return ResultCodes.OK_RESULT;
        }

        @Override
        protected void onPostExecute(String result) {

            // OK_RESULT and ERROR_RESULT are the only values doInBackground returns, so exactly
            // one of the two branches below runs.
            if (result.equals(ResultCodes.OK_RESULT)) {
                //If top advertisement is enabled
                if (mainEnabled.toUpperCase().equals("TRUE")) {

                    String androidId = "";
                    PreferencesHelper preferences = new PreferencesHelper();
                    if (preferences.hasSetting(ActivityVerificaSuperEnalotto.this, "AndroidID"))
                        androidId = preferences.getSetting(ActivityVerificaSuperEnalotto.this, "AndroidID");
                    Log.d(TAG,"loadUrl: " + mainLink + "?androidId=" + androidId);
                    //Load url to see image
                    webView.loadUrl(mainLink + "?androidId=" + androidId);
                    // dp values become pixels by multiplying by the density and adding 0.5 before
                    // truncating. For example, width 320 at density 2.0 gives 640.5, which becomes
                    // 640, and 50 at 1.5 gives 75.5, which becomes 75.
                    float scale = getResources().getDisplayMetrics().density;
                    // Integer.parseInt throws on the main thread if width or height is not a plain
                    // integer string.
                    int pixelsWidth = (int) (Integer.parseInt(mainWidth) * scale + 0.5f);
                    int pixelsHeight = (int) (Integer.parseInt(mainHeight) * scale + 0.5f);
                    //Set adv dimension
                    ViewGroup.LayoutParams params = webView.getLayoutParams();
                    params.width=pixelsWidth;
                    params.height=pixelsHeight;
                    webView.setLayoutParams(params);
                    // The client is set after loadUrl, so navigation handling by AdWebViewClient
                    // applies from this point on.
                    webView.setWebViewClient(new AdWebViewClient(this));
                }
                else
                {
                    webView.setVisibility(View.GONE);
                }

                //If dialog advertisement is enabled
                if (secondEnabled.toUpperCase().equals("TRUE")) {
                    String androidId = "";
                    PreferencesHelper preferences = new PreferencesHelper();
                    if (preferences.hasSetting(ActivityVerificaSuperEnalotto.this, "AndroidID"))
                        androidId = preferences.getSetting(ActivityVerificaSuperEnalotto.this, "AndroidID");

                    showAdvDialog(secondLink,androidId,secondWidth,secondHeight);
                }
            }
            if (result.equals(ResultCodes.ERROR_RESULT))
            {
                // On any configuration error, the top advertisement area is removed from the
                // layout.
                webView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Static, so the dialog holds no implicit reference to the enclosing activity. url, androidId,
     * width and height are plain fields that the caller fills in before adding it.
     */
    public static class AdvBannerDialog extends DialogFragment {
        /**
         * Dialog-local views, bound in onCreateDialog. closeButton is used again in onStart.
         */
        WebView webView;
        ImageButton closeButton;

        String url, androidId, width, height;
        String tag = AdvBannerDialog.class.getSimpleName();

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // A dialog that the system recreates gets its fields back from its saved state.
            if (savedInstanceState != null) {
                // The array order matches onSaveInstanceState: index 0 is url, 1 androidId, 2
                // width, 3 height.
                String[] adv = savedInstanceState.getStringArray("adv");
                url = adv[0];
                androidId = adv[1];
                width = adv[2];
                height = adv[3];
            }
            Activity context = getActivity();
            LayoutInflater factory = getActivity().getLayoutInflater();
            // The layout is inflated with no parent, so the dialog's own window supplies the
            // container.
            View customDialogView = factory.inflate(R.layout.dialog_fragment_advbanner, null, false);
            webView = (WebView)customDialogView.findViewById(R.id.adv_webView);
            webView.getSettings().setJavaScriptEnabled(true);
            //CHIUDI
            closeButton = (ImageButton)customDialogView.findViewById(R.id.chiudi);
            float scale = getActivity().getResources().getDisplayMetrics().density;
            // Same dp-to-pixel rounding as the top banner. width and height must be set on the
            // fragment before it is added, since they are only read here.
            int pixelsW = (int) (Integer.parseInt(width) * scale + 0.5f);
            int pixelsH = (int) (Integer.parseInt(height) * scale + 0.5f);
            ViewGroup.LayoutParams params = webView.getLayoutParams();
            params.width=pixelsW;
            params.height=pixelsH;
            webView.setLayoutParams(params);
            Log.d(tag,"loadUrl:" + url + "?androidId=" + androidId );
            webView.loadUrl(url + "?androidId=" + androidId);
            webView.setWebViewClient(new AdWebViewClient(this));
            // A hidden EditText is added as a child of the WebView. It is created with the
            // activity context, not the fragment.
            EditText et = new EditText(context);
            et.setVisibility(View.GONE);
            webView.addView(et);

            // The dialog holds only the custom view, with no title or buttons. Closing is handled
            // by the listener set in onStart.
            AlertDialog dialog = new AlertDialog.Builder(context).setView(customDialogView).create();
            return dialog;
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            // Saves the four strings in the order onCreateDialog reads back, so a recreated dialog
            // gets the same page and size.
            outState.putStringArray("adv", new String[] {url, androidId, width, height});
        }

        @Override
        public void onStart() {
            super.onStart();
            // onStart runs after onCreateDialog, so closeButton is already bound when the dialog
            // exists. The null check covers a fragment with no dialog.
            AlertDialog d = (AlertDialog)getDialog();
            if(d != null)
            {
                Window window = d.getWindow();
                // A transparent window background leaves only the inflated layout visible around
                // the advertisement.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                closeButton.setOnClickListener(new SuperEnalottoDialogDismisser(this,d));
            }
        }
    }

}
