/*
 * Verifies a scratch-card ticket from a scanned QR code and shows the verdict. The verify button
 * leads to a scan, onActivityResult routes the scanned text by its length to a verification task
 * or a code-entry dialog, and showTicketResult renders the returned JSON into the result views. On
 * a fresh create while online, BannerConfigTask downloads a JSON banner configuration on a
 * background thread. On the main thread it then sizes and loads the inline banner web view and may
 * also open a second banner inside AdBannerDialog. Every view field is bound in onCreate, so any
 * method that touches the views must run after it.
 */
package com.welsania.verificavincite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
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

public class ActivityVerificaGrattaeVinci extends AppCompatActivity {

	public static final String TAG = ActivityVerificaGrattaeVinci.class.getSimpleName();
	/**
	 * These view references stay null until onCreate binds them. showTicketResult,
	 * resetResultViews and BannerConfigTask.onPostExecute all rely on that having happened.
	 */
	ImageButton verifyButton;
	TextView codeTextView;
	TextView resultTextView;
	TextView amountTextView;
	TextView gameNameTextView;
	TextView ticketTextView;
	WebView webView;
	ImageView bannerImage;
	TextView scanHintView;
	ImageView resultImage;
	/**
	 * Expects a JSON object with the six string keys read below. If any key is missing, getString
	 * throws, the empty catch ends the method and every view keeps its previous content.
	 */
	public void showTicketResult(String result){
		Log.d(TAG, result);
		try{
		JSONObject jsonObject = new JSONObject(result);
		String ticketNumber = jsonObject.getString("biglietto");
		String ticketCode = jsonObject.getString("codiceBiglietto");
		String gameName = jsonObject.getString("nomeGioco");
		String package_number = jsonObject.getString("pacco");
		String resultCode = jsonObject.getString("resultCode");
		String resultDescription = jsonObject.getString("resultDescription");

			// No win
		if (resultDescription.toUpperCase()
				.equals("IL BIGLIETTO NON E' VINCENTE")) {
			amountTextView.setText("");
			Animation appearAnimation = AnimationUtils.loadAnimation(this, R.anim.appear);
			
		// Codice non riconosciuto
		} else if (resultDescription.toUpperCase()
				.equals("CODICE NON RICONOSCIUTO, VERIFICARE SU PUNTO VENDITA")) {
			
		// Vincita
		} else if (resultDescription.toUpperCase().equals(
				"CONGRATULAZIONI! HAI VINTO")) {
			resultImage.setBackgroundResource(R.drawable.testo_hai_vinto);
			// The win answer is the only one that must carry "importo". Its raw string goes to
			// FormatUtils.formatCents, and the returned text gets the currency word appended.
			String amount = jsonObject.getString("importo");
			String formatAmount = FormatUtils.formatCents(amount);
			amountTextView.setText(formatAmount + " Euro");
			Animation appearAnimation = AnimationUtils.loadAnimation(this, R.anim.appear);
			resultImage.startAnimation(appearAnimation);
			playSuccessSound();
		} 
	    
		// This runs for every answer that parsed, whichever branch matched, so the game name,
		// ticket, code and server description are always shown together.
		gameNameTextView.setText(gameName);
		ticketTextView.setText("Biglietto: " + ticketNumber);
		codeTextView.setText("Codice biglietto: " + ticketCode);
		resultTextView.setText(resultDescription);
	   } catch(Exception e){
		   
	   }
	  }
	/**
	 * Passes the banner data through plain fields instead of fragment arguments. AdBannerDialog
	 * saves and restores these fields itself, so a dialog the system recreates still has them.
	 */
	public void showAdBanner(String link,String androidId,String width,String height){
		AdBannerDialog adBannerDialog = new AdBannerDialog();
		adBannerDialog.url=link;
		adBannerDialog.androidId=androidId;
		adBannerDialog.width=width;
		adBannerDialog.height=height;
		// State loss is allowed: the configuration can answer after the screen saved its state.
		getFragmentManager().beginTransaction().add(adBannerDialog, "").commitAllowingStateLoss();
		Log.d(TAG, " url"+link + " androidId"+androidId);
    }
    /**
     * Plays the win sound only when the setting exists and equals exactly "ON". Any other value,
     * or no setting at all, keeps the app silent.
     */
    public void playSuccessSound(){
    	PreferencesHelper preferencesHelper = new PreferencesHelper();
    	if(preferencesHelper.hasSetting(ActivityVerificaGrattaeVinci.this, "musichetta_verifica_vincita_caso_vincita") && preferencesHelper.getSetting(ActivityVerificaGrattaeVinci.this, "musichetta_verifica_vincita_caso_vincita").equals("ON")){
    		String sound = TicketKeys.winningTicketKey;
    		// The raw resource is looked up by the name held in TicketKeys.winningTicketKey.
    		// Opening and closing a stream on it makes an unknown name throw
    		// Resources.NotFoundException here, before any MediaPlayer is created.
    		InputStream stream = getResources().openRawResource (getResources().getIdentifier(sound,
					 "raw", getPackageName()));
    		try {
    			stream.close();
    		} catch (Exception squish) {
    		}
    		final MediaPlayer mp = MediaPlayer.create(ActivityVerificaGrattaeVinci.this, getResources().getIdentifier(sound,
					 "raw", getPackageName()) );
    		// The completion listener is attached before start so that it is already in place when
    		// playback ends.
    		mp.setOnCompletionListener(new SoundReleaseListener());
    		mp.start();
    	}
    }
    /**
     * Returns the result area to its blank state. Setting background resource 0 removes the
     * verdict image set by showTicketResult.
     */
    public void resetResultViews(){
    	resultImage.setBackgroundResource(0);
    	amountTextView.setText("");
    	gameNameTextView.setText("");
    	ticketTextView.setText("");;
    	codeTextView.setText("");;
    	resultTextView.setText("");
    }

	/**
	 * Holds url, androidId, width and height as plain fields, which must be set before the
	 * fragment is added. onSaveInstanceState writes them as a four-element array in that order,
	 * and onCreateDialog reads them back by the same index after a recreation.
	 */
	public static class AdBannerDialog extends DialogFragment{
		String logTag = AdBannerDialog.class.getSimpleName();
		WebView adWebView;
		
		ImageButton closeButton;
		 String url,androidId,width,height;
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// A dialog that the system recreates gets its fields back from its saved state.
			if (savedInstanceState != null) {
				String[] adv = savedInstanceState.getStringArray("adv");
				url = adv[0];
				androidId = adv[1];
				width = adv[2];
				height = adv[3];
			}
			Activity activity = getActivity();
			View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_advbanner, null, false);
			adWebView = (WebView)v.findViewById(R.id.adv_webView);
			adWebView.getSettings().setJavaScriptEnabled(true);
			closeButton = (ImageButton) v.findViewById(R.id.chiudi);

		// convert dp to pixels
			final float scale = getActivity().getResources().getDisplayMetrics().density;
			// Converts the configured dp size to pixels and rounds to the nearest whole value. For
			// example, a width of "320" at density 2.0 gives 640.5, which the cast truncates to
			// 640. A width that is not an integer makes parseInt throw NumberFormatException.
			int widthDp = (int) ((Integer.parseInt(width) * scale) + 0.5f);
			int heightDp = (int) ((Integer.parseInt(height) * scale) + 0.5f);
		 // change the webView dimension to fit with banner
		    ViewGroup.LayoutParams params = adWebView.getLayoutParams();
		    // Changes the height and width to the specified *pixels*
		    params.width = widthDp;
		    params.height = heightDp;
		    adWebView.setLayoutParams(params);
		    Log.d(logTag, "loadUrl:"+url+"?androidId="+androidId);
			// The device identifier is appended as a query parameter to the configured link.
			adWebView.loadUrl(url+"?androidId="+androidId);
			adWebView.setWebViewClient(new AdWebViewClient(this));
			// Hidden EditText added to the webview
			EditText t = new EditText(activity);
		     t.setVisibility(View.GONE);
		     adWebView.addView(t);
			// Use the Builder class for convenient dialog construction
		     AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			 AlertDialog dialog =builder.setView(v).create();
			return dialog;
		}
		
		@Override
		public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			outState.putStringArray("adv", new String[] {url, androidId, width, height});
		}

		@Override
		public void onStart() {
			 
		    super.onStart();
		 
		    // getDialog can be null when the fragment is not showing a dialog. closeButton was
		    // bound in onCreateDialog, which runs before onStart, so the listener attaches to the
		    // button that is actually on screen.
		    AlertDialog d = (AlertDialog)getDialog();
		    if(d!= null) {
		        Window window = d.getWindow();
		        // A transparent window background leaves only the inflated layout visible around
		        // the banner.
		        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		        closeButton.setOnClickListener(new AdvBannerDismissListener(this, d));
		    }
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// parseActivityResult returns null when the result does not belong to the scanner's
		// request. In that case the method only forwards to super.
		IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
		super.onActivityResult(requestCode, resultCode, intent);
       if (scanResult != null) {
           String myresult = scanResult.getContents();
           if (myresult != null) {
           	// Grattaevinci ticket
           	if(myresult.length() == 27){
           		new ScratchVerifyTask(ActivityVerificaGrattaeVinci.this,myresult).execute();
           	} 
           	// Code on Grattaevinci ticket
           	else if(myresult.length() == 16){
           		showCodeDialog();
           	} 
           	// Fuori formato
           	else { 
           		Toast.makeText(ActivityVerificaGrattaeVinci.this, "Il QR code non è del Gratta e Vinci", Toast.LENGTH_LONG).show();
           	}
           } 
           // Scansione fallita
           else {
          	 Toast.makeText(ActivityVerificaGrattaeVinci.this, "Scansione fallita, ripetere la scansione.", Toast.LENGTH_LONG).show();
           }
       }
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grattaevinci_qrcode);
		ActionBar actionBar =getSupportActionBar();
		
		  // Set titlebar colour
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#CE001B")));
        
        // Change action bar text colour 
        actionBar.setTitle(Html.fromHtml("<font color='#FFFFFF'>VerificaVincite</font>"));
        
        // Enable Home button
        actionBar.setDisplayHomeAsUpEnabled(true);
        scanHintView = (TextView)findViewById(R.id.txtScansiona);
        resultImage =(ImageView)findViewById(R.id.img_esito_verifica);
        amountTextView = (TextView)findViewById(R.id.tvImportoVinto);
        gameNameTextView = (TextView)findViewById(R.id.tvNomeGioco);
        ticketTextView =(TextView)findViewById(R.id.tvBiglietto);
        codeTextView =(TextView)findViewById(R.id.tvCodiceBiglietto);
        resultTextView = (TextView)findViewById(R.id.tvResult);
        Typeface font = Typeface.createFromAsset(getAssets(), FontPaths.getFontPath());
        scanHintView.setTypeface(font);
        amountTextView.setTypeface(font);
        gameNameTextView.setTypeface(font);
        ticketTextView.setTypeface(font);
        codeTextView.setTypeface(font);
        resultTextView.setTypeface(font);
        verifyButton = (ImageButton)findViewById(R.id.btnVerifica);
        webView = (WebView)findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        bannerImage = (ImageView) findViewById(R.id.banner);
		// Animation
    	Animation appearAnimation = AnimationUtils.loadAnimation(this, R.anim.appear);
    	verifyButton.startAnimation(appearAnimation);
    	verifyButton.setOnClickListener(new ScratchRefreshListener(this));
    	// Controllo la connessione
    	if(!new NetworkChecker().isNetworkAvailable(ActivityVerificaGrattaeVinci.this)){
    		Toast.makeText(ActivityVerificaGrattaeVinci.this, "Non sei connesso ad internet", Toast.LENGTH_LONG).show();
    	} else {
    		// The banner config is fetched only on a fresh start. On recreation after rotation it
    		// is not fetched again, while AdBannerDialog restores itself from its own saved state.
    		if(savedInstanceState==null){
    		new BannerConfigTask().execute();
    		}
    	}
	}
	
	 @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        getMenuInflater().inflate(R.menu.menu_main, menu);
	        return true;
	    }
	 
	 /**
	  * Every handled item returns true to consume the click. Settings starts its activity and then
	  * still defers to super for the return value.
	  */
	 @Override
	    public boolean onOptionsItemSelected(MenuItem menuItem) {
	 
	        // Take appropriate action for each action item click
	        switch (menuItem.getItemId()) {
	 
	        // Home button pressed
	        case android.R.id.home:
	        	finish();
	            return true;
	 
	        case R.id.info:
	            showInfoDialog();
	            return true;
	        case R.id.rate:
	        	// Controllo la disponibilità della rete
	        	if(!new NetworkChecker().isNetworkAvailable(ActivityVerificaGrattaeVinci.this)){
	        		Toast.makeText(ActivityVerificaGrattaeVinci.this, "Non sei connesso ad internet", Toast.LENGTH_LONG).show();
	        		return true;
	        	}
	        	Uri uri = Uri.parse("market://details?id=com.example.verificavincite");
	        	Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
	        	// The market intent is tried first. If no app can handle it,
	        	// ActivityNotFoundException triggers the web page fallback.
	        	try{
	        		startActivity(goToMarket);
	        	} catch (ActivityNotFoundException e) {
	        	    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.verificavincite&hl=it")));
	        	}
	            return true;
	        case R.id.share:
		        Intent sendIntent = new Intent();
		        String urlCode = "Scarica VerificaVincite https://play.google.com/store/apps/details?id=com.example.verificavincite&hl=it";
		        sendIntent.setAction(Intent.ACTION_SEND);
		        sendIntent.putExtra(Intent.EXTRA_TEXT, urlCode);
		        sendIntent.setType("text/plain");
		        // The share text is also used as the chooser title.
		        startActivity(Intent.createChooser(sendIntent,urlCode));
	            return true;
	        case R.id.settings:
	        	Intent impostazioni = new Intent(this,ActivityImpostazioni.class);
	        	startActivity(impostazioni);
	        	
	            return super.onOptionsItemSelected(menuItem);
	        default:
	            return super.onOptionsItemSelected(menuItem);
	        }
	    }
	 
	    @Override
	    protected void onResume() {
	        super.onResume();
	    }	
	public void loadBanners(){
		// Carico il banner
		LogGameUserTask bannerLoadTask = new LogGameUserTask(this, "GRATTAEVINCI");
		bannerLoadTask.execute();		
	}
	public void showCodeDialog() {
	    // Create an instance of the dialog fragment and show it
		InfoDialogFragment dialog = new InfoDialogFragment();
		// The fragment receives this activity through a direct field rather than through fragment
		// arguments.
		dialog.scratchActivity = ActivityVerificaGrattaeVinci.this;
	    dialog.show(getFragmentManager(), "Inserisci il codice");
	}
	/**
	 * Sets up a QR-only scan with no beep, a 15000 ms timeout, free orientation and
	 * CustomScannerActivity as the capture screen. The result comes back through onActivityResult.
	 */
	public void startQrScanner(){
		// Apri la fotocamera
		IntentIntegrator integrator = new IntentIntegrator(ActivityVerificaGrattaeVinci.this);
		integrator.setBeepEnabled(false);
		integrator.setTimeout(15000L);
		integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
		integrator.setPrompt("Inquadra il Qr Code presente sul biglietto");
		integrator.setCaptureActivity(CustomScannerActivity.class);
		integrator.setOrientationLocked(false);
		integrator.initiateScan();
	}
	public void showInfoDialog() {
	 	// 1. Instantiate an AlertDialog.Builder with its constructor
		  AlertDialog.Builder builder = new AlertDialog.Builder(ActivityVerificaGrattaeVinci.this);
	 
		  // 2. Chain together various setter methods to set the dialog characteristics
		  builder.setTitle("IMPORTANTE")
		         .setMessage("Verifica subito se hai vinto !\r\n" +
		         		"Premi il pulsante 'Verifica' ed inquadra il Qr Code presente nell'area grattata del biglietto sotto la scritta 'PREMIO MASSIMO' ")
		         .setCancelable(false)
		         .setNegativeButton("Chiudi", new GrattaeVinciCancelClickListener(ActivityVerificaGrattaeVinci.this));
		  // 3. Get the AlertDialog from create()
		  AlertDialog dialog = builder.create();
		  dialog.show();
	}	
  
  /**
   * This is an inner class so that onPostExecute can reach the activity's webView and methods.
   * doInBackground fills the eight string fields and onPostExecute reads them, which AsyncTask
   * orders for you. The fields are still null whenever the result is ERROR_RESULT.
   */
  public class BannerConfigTask extends AsyncTask<Void, String, String>{
	  public final String bannerKey = PageNames.qrcodeGrattaEVinciPage;
	  public final String secondBannerKey = PageNames.dialogQrcodeGrattaEVinciPage;
	  public String bannerEnabled,bannerLink,bannerWidth,bannerHeight,secondEnabled,secondLink,secondWidth,secondHeight;
	  
	  /**
	   * Sends a POST with an empty body, with androidId (empty if never saved), the page key and
	   * the app version as query parameters. The response lines are joined, each followed by a
	   * newline. Any failure leaves the result null, and the finally block always closes the
	   * stream.
	   */
	  public String fetchBannerConfig(){
		  PreferencesHelper  preferencesHelper = new PreferencesHelper();
		  String androidId="";
		  if(preferencesHelper.hasSetting(ActivityVerificaGrattaeVinci.this, "AndroidID")){
			  androidId = preferencesHelper.getSetting(ActivityVerificaGrattaeVinci.this, "AndroidID");
		  }
		  String urlParametrizzato = AppUrls.advDefaultUrl+"?androidId="+androidId+"&page="+bannerKey+"&version="+AppUrls.appVersion;
		  Log.d(TAG, "url:"+urlParametrizzato);
		  DefaultHttpClient httpclient = new DefaultHttpClient(new BasicHttpParams());
		  HttpPost httppost = new HttpPost(urlParametrizzato);
		  httppost.setHeader("Content-type", "application/json");
		  InputStream inputStream = null;
		  String result = null;
		  try {
		      HttpResponse response = httpclient.execute(httppost);           
		      HttpEntity entity = response.getEntity();
		      inputStream = entity.getContent();
		      // json is UTF-8 by default
	          BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
	          StringBuilder sb = new StringBuilder();

	          String line = null;
	          while ((line = reader.readLine()) != null)
	          {
	              sb.append(line + "\n");
	          }
	          result = sb.toString();
	      } catch (Exception e) { 
	      }
	      finally {
	          try{if(inputStream != null)inputStream.close();}catch(Exception squish){}
	      }
		return result;
	  }

	@Override
	protected String doInBackground(Void... arg0) {
		// download the json config
        String result = fetchBannerConfig();
       
        // Parsing the json
        try {
			// A null or malformed download throws here, and so does a missing page object or
			// field. The catch turns any of these into ERROR_RESULT, so both banners must be fully
			// present for either one to be used.
			JSONObject jsonObject = new JSONObject(result);
			JSONObject jsonObject1 = jsonObject.getJSONObject(bannerKey);
			bannerEnabled = jsonObject1.getString("enabled");
			bannerLink = jsonObject1.getString("link");
			bannerWidth = jsonObject1.getString("width");
			bannerHeight = jsonObject1.getString("height");
			JSONObject jsonObject2 = jsonObject.getJSONObject(secondBannerKey);
			secondEnabled = jsonObject2.getString("enabled");
			secondLink = jsonObject2.getString("link");
			secondWidth = jsonObject2.getString("width");
			secondHeight = jsonObject2.getString("height");
		} catch (Exception e) {
			Log.d("Json excepiton", e.getMessage());
			return ResultCodes.ERROR_RESULT;
		} 
		return ResultCodes.OK_RESULT;
	}
	@Override
	protected void onPostExecute(String result) {
		// Each banner counts as enabled when its "enabled" value equals "true", ignoring case. The
		// inline banner is loaded with the device id and sized in pixels the same way as in the
		// dialog, and is hidden otherwise. The second banner is shown as a dialog only when its
		// own flag is on.
		if(result.equals(ResultCodes.OK_RESULT)){
			if(bannerEnabled.toUpperCase().equals("TRUE")){
				// start loading mainBanner
				String androidId="";
				PreferencesHelper  preferencesHelper = new PreferencesHelper();
				  if(preferencesHelper.hasSetting(ActivityVerificaGrattaeVinci.this, "AndroidID")){
					  androidId = preferencesHelper.getSetting(ActivityVerificaGrattaeVinci.this, "AndroidID");
				  }
				  Log.d(TAG, "loadUrl:"+bannerLink+"?androidId="+androidId);
				  webView.loadUrl(bannerLink+"?androidId="+androidId);
				// convert dp to pixels
					final float scale = getResources().getDisplayMetrics().density;
					int widthDp = (int) ((Integer.parseInt(bannerWidth) * scale) + 0.5f);
					int heightDp = (int) ((Integer.parseInt(bannerHeight) * scale) + 0.5f);
					// change the webView dimension to fit with banner
				    ViewGroup.LayoutParams params = webView.getLayoutParams();
				    // Changes the height and width to the specified *pixels*
				    params.width = widthDp;
				    params.height = heightDp;
				    webView.setLayoutParams(params);
				  // Inside the task, this refers to the BannerConfigTask instance, not to the
				  // activity, and that is what AdWebViewClient receives.
				  webView.setWebViewClient(new AdWebViewClient(this));
			} else {
				
				webView.setVisibility(View.GONE);
				}
			if(secondEnabled.toUpperCase().equals("TRUE")){
				// show the dialog banner
				String androidId="";
				PreferencesHelper  preferencesHelper = new PreferencesHelper();
				if(preferencesHelper.hasSetting(ActivityVerificaGrattaeVinci.this, "AndroidID")){
					  androidId = preferencesHelper.getSetting(ActivityVerificaGrattaeVinci.this, "AndroidID");
				  }
				showAdBanner(secondLink,androidId,secondWidth,secondHeight);
			}
		} 
		// On a failed download or parse, the inline web view is hidden and no dialog banner is
		// shown.
		if(result.equals(ResultCodes.ERROR_RESULT)){
			webView.setVisibility(View.GONE);
		}
	}
	  
  }
	  
}
