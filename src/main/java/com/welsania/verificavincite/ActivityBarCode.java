/*
 * Lets the user pick Lotto or 10eLotto, scan or type a ticket code, and check it against the
 * server, alongside ad content loaded from a remote configuration. The scanner result comes back
 * through onActivityResult into barcodeInput. VerifyTask fetches the outcome through
 * DrawResultService on a background thread, turns server codes into display text, then hides the
 * input panel and shows the result panel. onResume copies the checked radio button into gameType,
 * which VerifyTask reads on both threads. With a network connection, onCreate starts
 * BarCodeStartupTask and, on first creation only, ConfigLoadTask, which fills the inline WebView
 * and may open AdvBannerDialog.
 */
package com.welsania.verificavincite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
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
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.json.JSONObject;

public class ActivityBarCode extends AppCompatActivity {

	public static final String TAG = "ActivityBarCode";
	ImageButton scanButton;
	ImageButton verifyButton;
	EditText barcodeInput;
	TextView resultView;
	TextView gameInfoText;
	ImageView previewImage;
	TextView gameSelectText;
	RadioButton lottoRadio;
	RadioButton dieciLottoRadio;
	TextView instructionText;
	TextView reliabilityText;
	ImageView resultImage;
	/**
	 * Holds LOTTO_GAME or DIECI_LOTTO_GAME. onPostExecute compares it against the literals "LOTTO"
	 * and "DIECI_LOTTO", so those literals must stay equal to the two fields below.
	 */
	String gameType;
	String LOTTO_GAME = "LOTTO";
	String DIECI_LOTTO_GAME = "DIECI_LOTTO";
	WebView webView;
	ImageView bannerImage;
	/**
	 * loadBanner reads its fields without a null check, so it must be assigned before loadBanner
	 * runs.
	 */
	AdBanner advBanner;
	/**
	 * resultPanel and inputPanel are swapped by VerifyTask.onPostExecute, so only one of the two
	 * is visible after a check.
	 */
	LinearLayout resultPanel;
	LinearLayout inputPanel;
	ImageButton verifyAnotherButton;
	TextView verificationResult;


	/**
	 * A DialogFragment the system can recreate. Its four strings are set directly by showAdvDialog
	 * and survive recreation only through the "adv" array written in onSaveInstanceState.
	 */
	public static class AdvBannerDialog extends DialogFragment {
			
			String className = AdvBannerDialog.class.getSimpleName();
			String url;
			String deviceId;
			String widthDp;
			String heightDp;
			WebView webView ;
			ImageButton closeButton ;
			
		    @Override
		    public Dialog onCreateDialog(Bundle savedInstanceState) {
		    	// A dialog that the system recreates gets its fields back from its saved state.
		    	if (savedInstanceState != null) {
		    		// The index order url, deviceId, widthDp, heightDp must match the array built
		    		// in onSaveInstanceState.
		    		String[] adv = savedInstanceState.getStringArray("adv");
		    		url = adv[0];
		    		deviceId = adv[1];
		    		widthDp = adv[2];
		    		heightDp = adv[3];
		    	}
		       
		    	Activity activity = getActivity();
		        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		        LayoutInflater inflater = getActivity().getLayoutInflater();
		        View contentView = inflater.inflate(R.layout.dialog_fragment_advbanner, null, false);
		        webView = (WebView) contentView.findViewById(R.id.adv_webView);
		        webView.getSettings().setJavaScriptEnabled(true);
		        closeButton  = (ImageButton) contentView.findViewById(R.id.chiudi);
		        
		        //Calcolo larghezza
		        DisplayMetrics metrics =  getActivity().getResources().getDisplayMetrics();
		        // Converts dp to pixels, and adding 0.5 before the int cast rounds to nearest. For
		        // example, 33 dp at density 1.5 gives 49.5 + 0.5 = 50.0, which casts to 50 px. A
		        // width or height that is not an integer string throws NumberFormatException here.
		        float pxWidth = Integer.parseInt(widthDp) * metrics.density + 0.5f;
		        float pxHegith = Integer.parseInt(heightDp) * metrics.density + 0.5f;
		        ViewGroup.LayoutParams params = webView.getLayoutParams();
		    	params.width = (int) pxWidth;
		    	params.height = (int)pxHegith;
		    	webView.setLayoutParams(params);
		    	// When called from ConfigLoadTask the deviceId is empty, so the query ends in
		    	// "?deviceId=".
		    	webView.loadUrl(url+"?deviceId="+deviceId);
		        webView.setWebViewClient(new AdWebViewClient(this));
		        // EditText invisibile aggiunto dentro la WebView
		        EditText editText = new EditText(activity);
		        editText.setVisibility(View.GONE);
		        webView.addView(editText);
		        
		        
		        builder.setView(contentView);
		        AlertDialog dialog = builder.create();
		        
		        return dialog;
		    }
		    
		    @Override
		    public void onSaveInstanceState(Bundle outState) {
		    	super.onSaveInstanceState(outState);
		    	outState.putStringArray("adv", new String[] {url, deviceId, widthDp, heightDp});
		    }

		    @Override 
		    public void onStart()
		    {
		        super.onStart();    //super.onStart() is where dialog.show() is actually called on the underlying dialog, so we have to do it after this point
		        AlertDialog dialog = (AlertDialog)getDialog();
		        if(dialog != null)
		        {
		        	// Color value 0 has zero alpha, so the window behind the layout is fully
		        	// transparent.
		        	dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		        	// closeButton was found in onCreateDialog, which runs before onStart, so it is
		        	// set by this point.
		        	closeButton.setOnClickListener(new DismissClickListener(this,dialog));
		        	
		        }
		    }
			
		}

	/**
	 * Assigns the dialog's fields directly on the new instance. The commit adds the dialog without
	 * a container view, so it is shown only as a dialog.
	 */
	public void showAdvDialog(String url,String deviceId, String widthDp,String heightDp) {
	                // Create the fragment and show it as a dialog.
	                DialogFragment newFragment = new AdvBannerDialog();
	           
	                ((AdvBannerDialog)newFragment).url=url;
	                ((AdvBannerDialog)newFragment).deviceId=deviceId;
	                ((AdvBannerDialog)newFragment).widthDp=widthDp;
	                ((AdvBannerDialog)newFragment).heightDp=heightDp;
	                
	                // State loss is allowed: the configuration can answer after the screen saved its state.
	                getFragmentManager().beginTransaction().add(newFragment, "").commitAllowingStateLoss();
	                Log.d("UltimaEstrazione", " url"+url+" deviceId"+deviceId);
	            }

	/**
	 * Limits the scan to one-dimensional barcode types, with a 15000 ms timeout, no beep and
	 * CustomScannerActivity as the camera screen. The scanned text arrives later in
	 * onActivityResult.
	 */
	public void startBarcodeScan() {
		IntentIntegrator integrator = new IntentIntegrator(this);
		integrator.setBeepEnabled(false);
		integrator.setTimeout(15000L);
		integrator.setDesiredBarcodeFormats(IntentIntegrator.ONE_D_CODE_TYPES);
		integrator.setPrompt("Inquadra il codice a barre presente sulla schedina");
		integrator.setCaptureActivity(CustomScannerActivity.class);
		integrator.setOrientationLocked(false);
		integrator.initiateScan();
	}

	public void showInfoDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// setCancelable(false) stops the back key and outside touches from closing it, so the
		// negative button's listener is the way out.
		builder.setTitle("IMPORTANTE")
				.setMessage(
						"La verifica dell'app 'Verifica Vincita' è VALIDA SOLAMENTE per le estrazioni già concluse del 10elotto e del gioco del lotto !.\r\n"
								+ "Se viene eseguita per concorsi che ancora devono essere estratti l'esito sarà NON VINCENTE e non verrà indicato se l'estrazione si è svolta o meno.\r\n"
								+ "La giocata può non risultare vincente per uno o più dei seguenti motivi:\r\n"
								+ "- La giocata non è vincente.\r\n"
								+ "- La giocata è relativa ad una estrazione non ancora effettuata.\r\n"
								+ "- La giocata corrisponde ad una estrazione pubblicata nel Bollettino Ufficiale da più di 60 giorni.\r\n"
								+ "- E'stato selezionato il gioco sbagliato.")
				.setCancelable(false)
				.setNegativeButton("Chiudi", new BarCodeCancelListener(this));
		AlertDialog alert = builder.create();
		alert.show();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// parseActivityResult returns null for activity results the integrator did not start, so
		// those are ignored here.
		IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode,
				intent);
		if (scanResult != null) {
			String result = scanResult.getContents();
			String message;
			// A null content means no code was read. In that case the field is left untouched and
			// only the failure toast is shown.
			if (result != null) {
				barcodeInput.setText(result);
				// Only a 14-character read is accepted silently. A shorter read, say of 12
				// characters, is still placed in the field but triggers the partial-read toast.
				if (result.length() == 14) {
					return;
				}
				message = "Ripetere la scansione, il codice è stato letto solamente in parte !";
				Toast.makeText(this, message, Toast.LENGTH_LONG).show();
				return;
			}
			message = "Scansione fallita, ripetere la scansione.";
			Toast.makeText(this, message, Toast.LENGTH_LONG).show();

		}
	}

	/**
	 * Runs the server check off the UI thread. doInBackground returns the text to display,
	 * "SERVIZIO NON DISPONIBILE" if the call or parse throws before the message is read.
	 */
	class VerifyTask extends AsyncTask<String, Void, String> {

		String barcode;
		ProgressDialog progressDialog;

		public VerifyTask(String barcode) {
			this.barcode = barcode;
			Log.d(ActivityBarCode.TAG, "EsitoVerificaVincitaTask");
			// onPreExecute replaces this instance with one that is already showing, and that is
			// the one onPostExecute cancels.
			progressDialog = new ProgressDialog(ActivityBarCode.this);

		}

		@Override
		protected void onPreExecute() {
			Log.d(ActivityBarCode.TAG, "onPreExecute");
			progressDialog = ProgressDialog.show(ActivityBarCode.this,
					"VerificaVincite", "Dati in caricamento", true);
			resultView.setText("");
		}

		@Override
		protected void onPostExecute(String result) {
			Log.d(ActivityBarCode.TAG, "onPreExecute");
			resultView.setText(result);
			// The image is chosen by substring. The winning text built in doInBackground contains
			// "VINCENTE", and the losing text contains "NON hai vinto". Any other text leaves
			// resultImage as it was.
			if (result.contains("VINCENTE")) {
				resultImage.setImageResource(R.drawable.testo_hai_vinto);
				resultImage.setVisibility(View.VISIBLE);
			}
			if (result.contains("NON hai vinto")) {
				resultImage.setImageResource(R.drawable.testo_non_hai_vinto1);
				resultImage.setVisibility(View.VISIBLE);
			}
				
			resultPanel.setVisibility(View.VISIBLE);
			inputPanel.setVisibility(View.GONE);
			// If gameType matches neither literal, the game name stays empty in the info line.
			String gameNameLotto = "";
			if (gameType.equals("DIECI_LOTTO")) {
				gameNameLotto = "10eLotto"; 
			}
			if (gameType.equals("LOTTO")) {
				gameNameLotto = "Lotto";
			}
			gameInfoText.setText("Gioco : " + gameNameLotto
					+ "\nNumero seriale : " + barcode);
			progressDialog.cancel();
		}

		@Override
		protected String doInBackground(String... strings) {
			String gameRules = "SERVIZIO NON DISPONIBILE";
			try {
				// A blocking network call, which is allowed here because doInBackground runs off
				// the UI thread.
				String result = DrawResultService.fetchResult(barcode, gameType);
				Log.d(ActivityBarCode.TAG, " Result " + result);

				// If the reply is not JSON, or "messaggio" is absent, an exception jumps to the
				// catch, and the default text is returned.
				JSONObject resultJson = new JSONObject(result);

				String messaggio = resultJson.getString("messaggio");
				Log.d(ActivityBarCode.TAG, " messaggio " + messaggio);
				// The raw code is stored before the win details are parsed. If a later step
				// throws, for example a non-numeric "importoVincita", the raw code is returned
				// instead of the default.
				gameRules = messaggio;

				if (messaggio.equals("VINCENTE")) {
					JSONObject vincita = resultJson.getJSONObject("vincita");
					String ricevitoria = vincita.getString("ricevitoria");
					String importoVincita= vincita.getString("importoVincita"); 
					// Long.parseLong needs the amount as a whole-number string. A decimal such as
					// "12.50" throws and falls into the catch.
					importoVincita = FormatUtils.formatEuroAmount(Long.parseLong(importoVincita));
					Log.d(ActivityBarCode.TAG, " vincita " + vincita.toString());

					Log.d(ActivityBarCode.TAG, " ricevitoria " + ricevitoria);

					Log.d(ActivityBarCode.TAG, " importoVincita "
							+ importoVincita);

					if (messaggio.equals("VINCENTE")) {
						// This text contains "VINCENTE", which makes onPostExecute show the
						// winning image.
						gameRules = "\r\n" + "SCHEDINA VINCENTE" + "\r\n"
								+ "HAI VINTO" + "\r\n" + "EURO " + importoVincita;
					} else {
						gameRules = messaggio;
					}
				} else {
					gameRules = messaggio;
				}

				// Known error codes and PERDENTE are mapped to readable messages. Any other code
				// is returned unchanged.
				if (messaggio.equals("ERRORE_VALIDAZIONE_CAPTCHA_SCADUTO")) {
					gameRules = "Captcha scaduto";
				}
				if (messaggio.equals("ERRORE_VALIDAZIONE_CAPTCHA_ERRATO")) {
					gameRules = "Captcha errato";
				}
				if (messaggio
						.equals("ERRORE_VALIDAZIONE_SOLO_CAPTCHA_TIPOGIOCO_E_SCONTRINO_BREVE")) {
					gameRules = "Il codice della schedina deve essere di 14 cifre";
				}
				if (messaggio.equals("ERRORE_VALIDAZIONE_SCONTRINO_ERRATO")) {
					gameRules = "Scontrino errato";
				}
				if (messaggio.equals("PERDENTE")) {
					gameRules = "NON hai vinto !";
				}
			} catch (Exception ex) {
				Log.d(ActivityBarCode.TAG, ex.getMessage());
			}
			return gameRules;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_barcode);

		// Inizializzo la action bar e gli cambio il colore
		ActionBar ab = getSupportActionBar();
		// Gives the action bar a red background and, through the HTML font span, a white title.
		ab.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#CE001B")));
		Spanned titlespan = Html
				.fromHtml("<font color='#FFFFFF'>VerificaVincite</font>");
		ab.setTitle(titlespan);
		ab.setDisplayHomeAsUpEnabled(true);

		// Inizializzo le label
		gameSelectText = (TextView) findViewById(R.id.txtSelezionaIlGioco);
		// Inizializzo scanButton
		scanButton = (ImageButton) findViewById(R.id.btnScansiona);
		// Inizializzo label
		resultView = (TextView) findViewById(R.id.txtResult);
		// Inizializzo barcodeInput
		barcodeInput = (EditText) findViewById(R.id.txtCodiceEan);
		// Inizializzo verifyButton
		verifyButton = (ImageButton) findViewById(R.id.btnVerifica);
		// Inizializzo resultView
		resultView = (TextView) findViewById(R.id.txtResult);
		// Inizializzo previewImage
		previewImage = (ImageView) findViewById(R.id.ivPrev);

		barcodeInput.setSelected(false);
		reliabilityText = (TextView) findViewById(R.id.testo_verifica_attendibile);

		instructionText = (TextView) findViewById(R.id.testo_inserisci_codice_a_barre);
		resultImage = (ImageView) findViewById(R.id.imageViewEsitoVincita);
		lottoRadio = (RadioButton) findViewById(R.id.radioButtonLotto);
		dieciLottoRadio = (RadioButton) findViewById(R.id.radioButton10eLotto);
		bannerImage = (ImageView) findViewById(R.id.banner);

		resultPanel = (LinearLayout) findViewById(R.id.pannello_result);
		inputPanel = (LinearLayout) findViewById(R.id.pannello_inserimento_dati);
		verifyAnotherButton = (ImageButton) findViewById(R.id.btnVerificaAltraGiocata);
		verificationResult = (TextView) findViewById(R.id.txtEsitoVerifica);
		//Inizializzo txtInfoGiocoeNumeroseriale
		gameInfoText = (TextView) findViewById(R.id.txtInfoGiocoeNumeroseriale);
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		
		// One typeface from the assets folder is applied to every label and radio button below.
		Typeface typeFace = Typeface.createFromAsset(getAssets(),FontPaths.getFontPath());
		
		gameSelectText.setTypeface(typeFace);
		reliabilityText.setTypeface(typeFace);
		instructionText.setTypeface(typeFace);
		resultView.setTypeface(typeFace);
		lottoRadio.setTypeface(typeFace);
		dieciLottoRadio.setTypeface(typeFace);
		verificationResult.setTypeface(typeFace);
		gameInfoText.setTypeface(typeFace);
		
		
		Animation appearAnim = AnimationUtils
				.loadAnimation(this, R.anim.appear);
		verifyButton.startAnimation(appearAnim);

		lottoRadio.setOnClickListener(new BarCodeFirstToggleListener(this));
		dieciLottoRadio
				.setOnClickListener(new BarCodeSecondToggleListener(this));
		scanButton.setOnClickListener(new BarCodeRefreshListener(this));
		verifyButton.setOnClickListener(new SearchButtonListener(this));

		Context context = this;
		// Without a network connection, neither the startup task nor the configuration task runs,
		// and only the toast appears.
		if (!(new NetworkChecker().isNetworkAvailable(context))) {
			Toast.makeText(context, "Non sei connesso ad internet",
					Toast.LENGTH_LONG).show();
		} else {
			new BarCodeStartupTask(this).execute();
			
			// On recreation the fragment manager restores an open AdvBannerDialog itself.
			// Re-running ConfigLoadTask could add a second dialog over it.
			if (savedInstanceState == null) {
				// L'asynctask dei banner viene chiamata solamente alla
				// prima creazione dell'Activity
				new ConfigLoadTask().execute();
			} 
		}

		verifyAnotherButton.setOnClickListener(new ResetButtonListener(this));

	}
	
	  @Override
	  public boolean onCreateOptionsMenu(Menu menu) 
	    {
	       ///da xml
	       getMenuInflater().inflate(R.menu.menu_main, menu);
	       return true;
	    }

	  @Override
	  public boolean onOptionsItemSelected(MenuItem item) 
	  {
	        // Returning true marks the item as handled. Ids not listed fall through to the
	        // superclass.
	        switch(item.getItemId())
	        {
	        case android.R.id.home:
	         	        	
	        	finish();
	        	return true;
	        case R.id.info:
	        	///printa messaggio informativo
	        	showInfoDialog();
	            return true;
	        case R.id.rate:
	        	Context context = this;
	     		if (!(new NetworkChecker().isNetworkAvailable(context)))
	     		{
	     			Toast.makeText(context, "Non sei connesso ad internet",Toast.LENGTH_LONG).show();
	     			return true;
	     		}
	        	// Tries the store app's scheme first. If no app handles it,
	        	// ActivityNotFoundException triggers the web page fallback.
	        	Uri marketUri = Uri.parse("market://details?id=com.example.verificavincite");
	        	Intent goToMarketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
	        	try
	        	{            	
	        	startActivity(goToMarketIntent);
	        	} 
	        	catch (ActivityNotFoundException anfe) 
	        	{
	        	startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=com.example.verificavincite&hl=it")));
	        	}
	            return true;
	        case R.id.share:
	        	Intent sendIntent = new Intent();
	        	String shareText = "Scarica VerificaVincite https://play.google.com/store/apps/details?id=com.example.verificavincite&hl=it";
	        
	        	sendIntent.setAction(Intent.ACTION_SEND);
	        	sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
	        	sendIntent.setType("text/plain");
	        	// The share text also serves as the chooser's title.
	        	startActivity(Intent.createChooser(sendIntent,shareText));

	        	return true;
	        case R.id.settings:
	        	startActivity(new Intent(this, ActivityImpostazioni.class));
	        	return true;
	        }
	        return super.onOptionsItemSelected(item);
	    }
	  @Override
	protected void onResume() {
		super.onResume();
		// If neither radio is checked, gameType keeps its previous value, which is null on first
		// creation.
		if (lottoRadio.isChecked())
			gameType = LOTTO_GAME;
		if (dieciLottoRadio.isChecked())
			gameType = DIECI_LOTTO_GAME;
	}

	/**
	 * Shows the downloaded banner image when the flags allow it. The flags are compared
	 * case-sensitively against "TRUE" and "NULL". If the image file is not stored yet, the view is
	 * left in its previous state.
	 */
	public void loadBanner() {
		AdBanner banner = advBanner;
		String bannerId = banner.id;
		String available = banner.available;
		String image = banner.image;
		String isLink = banner.isLink;
		Log.d(TAG, "***");
		Log.d("id_advbanner", bannerId);
		Log.d("available_advbanner", available);
		Log.d("image_advbanner", image);
		Log.d("is_link", isLink);
		if (available.equals("TRUE") && !image.equals("NULL")) {
			// Il banner viene mostrato solo se l'immagine è già stata salvata
			if (new ImageDownloader().fileExists(advBanner.image)) {
				// The path is the plain concatenation of the downloader's storage directory and
				// the image name.
				Bitmap bitmap = BitmapFactory.decodeFile(new ImageDownloader().storageDir + advBanner.image);
				bannerImage.setImageBitmap(bitmap);
				bannerImage.setVisibility(View.VISIBLE);
				if (isLink.equals("TRUE")) {
					bannerImage.setOnClickListener(new BannerClickListener(this, bannerId));
				} else {
					// Clears any listener from an earlier linked banner, so a non-link banner does
					// not respond to clicks.
					bannerImage.setOnClickListener(null);
				}
			}
		} else {
			bannerImage.setImageBitmap(null);
			bannerImage.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Fetches the ad configuration. Fields are filled in doInBackground and read in onPostExecute
	 * on the UI thread. The "first" entry drives the inline WebView and the "second" entry drives
	 * AdvBannerDialog.
	 */
	public class ConfigLoadTask extends AsyncTask<Void, String, String> {

		public String secondEnabled;
		public String secondLink;
		public String secondWidth;
		public String secondHeight;
		public String firstEnabled;
		public String firstLink;
		public String firstWidth;
		public String firstHeight;
		public final String firstKey = PageNames.barcodeLotto10ELottoPage;
		public final String secondKey = PageNames.dialogBarcodeLotto10ELottoPage;
		
		public String getHTML()
		{
			 // Sends an empty deviceId and names only firstKey in the query, although
			 // doInBackground reads both keys from the reply.
			 String urlToRead = AppUrls.advDefaultUrl+"?deviceId=&page="+firstKey+"&version="+AppUrls.appVersion;
			 StringBuilder hTML = null;
			 String pageString = null;
			 InputStream pageContent = null;
		      String line; 
		      final int BUFFER_SIZE = 8;
		      try {
		    	AbstractHttpClient httpclient = new DefaultHttpClient(new BasicHttpParams());
		        HttpPost request = new HttpPost(urlToRead);
		        request.setHeader("Content-type", "application/json");
		        HttpResponse response = httpclient.execute(request);
		        pageContent = response.getEntity().getContent();
		        
		        BufferedReader reader;
		        reader = new BufferedReader(new InputStreamReader(pageContent, "UTF-8"), BUFFER_SIZE);
		        hTML = new StringBuilder();
		        // readLine drops line terminators, so each line gets '\n' appended again.
		        while((line = reader.readLine()) != null) {
		        	hTML.append(line + '\n');
		        }
		        pageString = hTML.toString();
		    	 
		    	}
		        catch(Exception e)
		        {
		        	
		        }
		        finally {
		            try {
		                if (pageContent != null) {
		                    pageContent.close();
		                }
		            } catch (Exception e) {
		            }
		        }
		
		      return pageString;
		    }
		
		
		
		@Override
		protected String doInBackground(Void... params) {

			
			String json = getHTML();
		
			try
			{
				// Both keys and all four fields of each are required. Any missing value makes the
				// task return ERROR_RESULT.
				JSONObject jsonObject = new JSONObject(json);
				//First Key  
				JSONObject jsonObjectKey = jsonObject.getJSONObject(firstKey);
				firstEnabled = jsonObjectKey.getString("enabled");
				firstLink = jsonObjectKey.getString("link");
				firstWidth = jsonObjectKey.getString("width");
				firstHeight = jsonObjectKey.getString("height");
				//Second key 
				jsonObjectKey = jsonObject.getJSONObject(secondKey);
				secondEnabled = jsonObjectKey.getString("enabled");
				secondLink = jsonObjectKey.getString("link");
				secondWidth = jsonObjectKey.getString("width");
				secondHeight = jsonObjectKey.getString("height");
			}
			catch(Exception ex)
			{
				Log.d("Json excepiton", ex.getMessage());
				return ResultCodes.ERROR_RESULT;
			}
			
			return ResultCodes.OK_RESULT;
		}

		@Override
		protected void onPostExecute(String result) {
			
			
			if (result.equals(ResultCodes.OK_RESULT))
			{
				
				// Here "enabled" is upper-cased first, so "true" and "TRUE" both count.
				if (firstEnabled.toUpperCase().equals("TRUE"))
				{	
					webView.loadUrl(firstLink+"?deviceId=");
					DisplayMetrics metrics =  getResources().getDisplayMetrics();
					// Uses the same rounded dp-to-pixel conversion as AdvBannerDialog.
					float pxWidth = Integer.parseInt(firstWidth) * metrics.density + 0.5f;
					float pxHegith = Integer.parseInt(firstHeight) * metrics.density + 0.5f;
					ViewGroup.LayoutParams params = webView.getLayoutParams();
			        params.width = (int) pxWidth;
			        params.height = (int)pxHegith;
					webView.setLayoutParams(params);	
					webView.setWebViewClient(new AdWebViewClient(this));
				}
				else
				{
					webView.setVisibility(View.GONE);
				}
				if (secondEnabled.toUpperCase().equals("TRUE"))
				{			
					// Opens the second entry as a dialog with an empty device id.
					showAdvDialog(secondLink,"",secondWidth,secondHeight);
				}
			}
			// On failure the inline WebView is hidden, and no dialog is opened.
			if (result.equals(ResultCodes.ERROR_RESULT))
			{
				webView.setVisibility(View.GONE);
			}

		}

	}
}
