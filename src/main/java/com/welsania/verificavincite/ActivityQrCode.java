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
import android.graphics.drawable.Drawable;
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
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.json.JSONObject;

/**
 * Activity che mostra una schermata per la verifica del Qr Code per il "10e Lotto" o il "Gioco del lotto".
 * 
 */
public class ActivityQrCode extends AppCompatActivity {
	
	/**
	 * fetchDrawResults compares currentGame with the literals "LOTTO" and "DIECI_LOTTO", so these
	 * two values must stay equal to those literals.
	 */
	String dieciLottoGameCode = "DIECI_LOTTO";
	String lottoGameCode = "LOTTO";
	String currentGame;
	
	public static final String TAG = "ActivityQrCode";
	
	WebView resultWebView;
	LinearLayout drawPanel;
	LinearLayout inputPanel;
	TextView resultText;
	TextView reliabilityText;
	TextView barcodeHintText;
	TextView selectGameText;
	RadioButton lottoRadio;
	RadioButton dieciLottoRadio;
	ImageButton verifyButton;
	ImageButton scanButton;
	ImageButton verifyAnotherButton;
	EditText barcodeInput;
	TextView orText;
	TextView prizesHintText;
	TextView puoiDigitareText;
	ImageView previewImage;
	ImageView bannerImage;
	LinearLayout resultPanel;
	TextView outcomeText;
	TextView gameInfoText;
	TextView drawTitleText;
	ImageView resultImage;
	
	AdBanner bannerData;
		
    public void startScanner(){
    	// istanzia lo scanner
        IntentIntegrator scanIntegrator = new IntentIntegrator(this);
        // parametri dello scanner
        scanIntegrator.setBeepEnabled(false);
        scanIntegrator.setTimeout(15000L);
        scanIntegrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
        scanIntegrator.setPrompt("Inquadra il Qr Code presente sulla schedina");// messaggio
        scanIntegrator.setCaptureActivity(CustomScannerActivity.class);// mostra una schermata personalizzata
        scanIntegrator.setOrientationLocked(false);
        // avvia scanner
        scanIntegrator.initiateScan();
    }
    
    
    /**
     * Task che esegue il recupero dei dati all'avvio dell'activity.
     * 
     */
    public class ConfigTask extends AsyncTask<Void, String, String> {

    	/**
    	 * These fields are written in doInBackground and read in onPostExecute, which AsyncTask
    	 * runs afterwards on the UI thread. They hold complete values only when the result is
    	 * OK_RESULT.
    	 */
    	public final String adKey = PageNames.qrcodeLotto10ELottoPage;
    	public final String bannerKey= PageNames.dialogQrcodeLotto10ELottoPage;
    	public String adEnabled;
    	public String adLink;
    	public String bannerEnabled;
    	public String bannerLink;
    	public String adWidth;
    	public String adHeight;
    	public String bannerWidth;
    	public String bannerHeight;
	          
	    @Override
	    protected String doInBackground(Void... args) {
	    	
	    	String strAsyncTaskReturnedValue = null;
	    	// si collega a server e ricava gli annunci
	    	String result = getAdsFromServer();
	    	// interpreta json
	    	try {
				// A null response from getAdsFromServer makes this parse fail. Each getJSONObject
				// and getString throws when its key is missing, so one absent field turns the
				// whole config into ERROR_RESULT.
				JSONObject jObject = new JSONObject(result);
				// json dei dati dell'annuncio nel WebView
				JSONObject jObjectAd = jObject.getJSONObject(adKey);
				// recupera dati
				adEnabled = jObjectAd.getString("enabled");
				adLink = jObjectAd.getString("link");
				adWidth = jObjectAd.getString("width");
				adHeight = jObjectAd.getString("height");
				// json dei dati del banner nel dialog
				JSONObject jObjectBanner = jObject.getJSONObject(bannerKey);
				// recupera dati
				bannerEnabled = jObjectBanner.getString("enabled");
				bannerLink = jObjectBanner.getString("link");
				bannerWidth = jObjectBanner.getString("width");
				bannerHeight = jObjectBanner.getString("height");
				strAsyncTaskReturnedValue = ResultCodes.OK_RESULT;
			} catch (Exception e) {
				Log.d("Json excepiton", String.valueOf(e.getMessage()));
				strAsyncTaskReturnedValue = ResultCodes.ERROR_RESULT;
			}
	    	return strAsyncTaskReturnedValue;
	    }
	    
	    /**
	     * Esegue la chiamata al server per recuperare la configurazione dell'applicazione.
	     * 
	     * @return stringa con la risposta del server, null in caso di errore
	     */
	    public String getAdsFromServer(){
	    	String result = null;
	    	
	    	// Without a stored "AndroidID" the parameter is sent empty.
	    	String androidId = ""; 
	    	PreferencesHelper preferencesHelper = new PreferencesHelper();
	    	if(preferencesHelper.hasSetting(ActivityQrCode.this, "AndroidID")){
	    		androidId = preferencesHelper.getSetting(ActivityQrCode.this, "AndroidID");
	    	}
	    	
	    	String urlConfig = AppUrls.advDefaultUrl + "?androidId=" + androidId + "&page=" + adKey + "&version=" + AppUrls.appVersion;
	    	Log.d(TAG, "url:" + urlConfig );
	    	DefaultHttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
	    	HttpPost postRequest = new HttpPost(urlConfig);
	    	postRequest.setHeader("Content-type", "application/json");
	        InputStream inputStream = null;	        
	        // Any network or read failure is swallowed and the method returns null. result is set
	        // only after the whole body has been read.
	        try {
	        	HttpResponse resp = httpClient.execute(postRequest);
	            HttpEntity response = resp.getEntity();	             
	            inputStream = response.getContent();
	                   
	            // lettura json
	            BufferedReader reader = new BufferedReader( new InputStreamReader(inputStream, "UTF-8"), 8);
	            StringBuilder sb = new StringBuilder();
	            String line = null;
	            while ((line = reader.readLine()) != null) {
	                // readLine strips line endings, so each line gets "\n" back. The body ends
	                // with a trailing newline, which the JSON parse accepts.
	                sb.append(line + "\n");
	            }
	            result = sb.toString();
	        } catch(Exception e) { 
       	 	} finally {
	        	// The stream is closed whether or not reading succeeded; a failure while closing
	        	// is ignored.
	        	if (inputStream != null) {
	        		try {
	        			inputStream.close();
	        		} catch(Exception e) { 
	        	 	}
				}
	        }      		        
	        return result;
	    }

	    
	    /**
	     * Esegue il riempimento dei dati a schermo dopo aver recuperato i dati di configurazione.
	     */
	    @Override
	    protected void onPostExecute(String result) {
	    	// result is never null here, because doInBackground returns one of the two codes on
	    	// every path.
	    	if (result.equals(ResultCodes.OK_RESULT)) {
	    		// The enabled flags are compared after toUpperCase, so "true", "True" and "TRUE"
	    		// all switch the ad on; any other value hides it.
	    		if(adEnabled.toUpperCase().equals("TRUE")){
	            	String androidId ="";
	    	    	PreferencesHelper preferencesHelper = new PreferencesHelper();
	    	    	if(preferencesHelper.hasSetting(ActivityQrCode.this, "AndroidID")){
	    	    		androidId = preferencesHelper.getSetting(ActivityQrCode.this, "AndroidID");
	    	    	}
	    	    	String url = adLink + "?androidId=" + androidId;
	    	    	Log.d(TAG, "loadUrl: " + url);
	            	resultWebView.loadUrl(url);
	            	
	            	// imposta le dimensioni del Webview
	            	
	                float scaleFactor = ActivityQrCode.this.getResources().getDisplayMetrics().density;
	                // Converts dp to pixels, rounded to nearest: 101 dp at density 1.5 is 151.5,
	                // plus 0.5 is 152. A width or height that is not an integer string throws
	                // NumberFormatException here, on the UI thread.
	                int pixelsWidth = (int) ((Integer.parseInt(adWidth) * scaleFactor) + 0.5f);
	                int pixelsHeight = (int) ((Integer.parseInt(adHeight) * scaleFactor) + 0.5f);
	                ViewGroup.LayoutParams layoutParams = resultWebView.getLayoutParams();
	                layoutParams.width = pixelsWidth;
	                layoutParams.height = pixelsHeight;
	                resultWebView.setLayoutParams(layoutParams);           	
	            		            	
	                // gestisce errori pagina web
	                resultWebView.setWebViewClient(new AdWebViewClient(this));
	            } else {
	            	// nasconde il WebView
	            	resultWebView.setVisibility(View.GONE);
	            }
	    		
	    		// The dialog banner is checked independently of the WebView ad, so either, both or
	    		// neither may show.
	    		if(bannerEnabled.toUpperCase().equals("TRUE")){
	            	String androidId ="";
	    	    	PreferencesHelper preferencesHelper = new PreferencesHelper();
	    	    	if(preferencesHelper.hasSetting(ActivityQrCode.this, "AndroidID")){
	    	    		androidId = preferencesHelper.getSetting(ActivityQrCode.this, "AndroidID");
	    	    	}
	    	    	showAdvDialog(bannerLink, androidId, bannerWidth, bannerHeight);
	            } 
	    	}	        
	       
	    	// On a failed fetch or parse the WebView is hidden and no dialog is shown.
	    	if (result.equals(ResultCodes.ERROR_RESULT)) {
	    		// nasconde il WebView
            	resultWebView.setVisibility(View.GONE);
	    	}
	    }

	}
    
    /**
     * Mostra il banner pubblicitario.
     */
    public static class AdvBannerDialog extends DialogFragment {
    	
    	String tag = AdvBannerDialog.class.getSimpleName();
   	 	ImageButton closeButton;
   	 	WebView adWebView;
   	 	String url;
   	 	String androidId;
   	 	String width;
   	 	String height;
   	 	
   
	    /**
	     * url, androidId, width and height are plain fields filled by showAdvDialog, not fragment
	     * arguments. They must be set before the dialog is created, and width and height must be
	     * integer strings because parseInt runs here.
	     */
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
	    	Activity activity = this.getActivity();
	        //get layout
	    	LayoutInflater layoutInflator = getActivity().getLayoutInflater();
	    	View view = layoutInflator.inflate(R.layout.dialog_fragment_advbanner, null, false);
	        
	    	adWebView = (WebView)view.findViewById(R.id.adv_webView);
	    	adWebView.getSettings().setJavaScriptEnabled(true);
	    	
	    	closeButton = (ImageButton) view.findViewById(R.id.chiudi);
 
	    	
	    	float scaleFactor = getActivity().getResources().getDisplayMetrics().density;
	    	// Same dp-to-pixel rounding as the WebView ad: 101 dp at density 1.5 gives 152 pixels.
	    	int pixelsWidth = (int) ((Integer.parseInt(width) * scaleFactor) + 0.5f);
	    	int pixelsHeight = (int) ((Integer.parseInt(height) * scaleFactor) + 0.5f);
	    	ViewGroup.LayoutParams layoutParams = adWebView.getLayoutParams();
	    	layoutParams.width = pixelsWidth;
	    	layoutParams.height = pixelsHeight;
	    	adWebView.setLayoutParams(layoutParams);  
	       
	    	Log.d(tag, "loadUrl:" + url + "?androidId=" + androidId);
	    	adWebView.loadUrl(url + "?androidId=" + androidId);
	    	// gestisce errori pagina web
	        adWebView.setWebViewClient(new AdWebViewClient(this));
	        
	        final EditText focusText = new EditText(activity);
	        focusText.setVisibility(View.GONE);
	        adWebView.addView(focusText);
	        
	        AlertDialog dialog = new AlertDialog.Builder(activity)
		           .setView(view)
		           .create();

	        return dialog;
	    }

	    @Override
	    public void onSaveInstanceState(Bundle outState) {
	    	super.onSaveInstanceState(outState);
	    	outState.putStringArray("adv", new String[] {url, androidId, width, height});
	    }

	    @Override
	    public void onStart() {
	        // The dialog window exists only after onCreateDialog, so the transparent background
	        // and the close listener are set here. getDialog is null when the fragment is not
	        // shown as a dialog, and then nothing is wired.
	        super.onStart();
	        final AlertDialog dialog = (AlertDialog)getDialog();
	        if(dialog != null){
	        	Window window =  dialog.getWindow();
	        	Drawable d = new ColorDrawable(Color.TRANSPARENT);
	        	window.setBackgroundDrawable(d);
	           

	            // tasto chiudi
	            closeButton.setOnClickListener(new CloseDialogListener(this,dialog));
	        }
	    }
	}
        
    
    /**
     * Riproduce il suono per alert di vincita.
     */
    public void playWinSound() {
	    
    	PreferencesHelper preferencesHelper = new PreferencesHelper();
    	// The sound plays only when the setting exists and equals "ON" exactly; an absent setting
    	// stays silent.
    	if(preferencesHelper.hasSetting(ActivityQrCode.this, "musichetta_verifica_vincita_caso_vincita")){
        	String sound = preferencesHelper.getSetting(ActivityQrCode.this, "musichetta_verifica_vincita_caso_vincita");
        	if(sound.equals("ON")){
		    	String soundName = TicketKeys.winningTicketKey; 	    
			    InputStream soundFile = getResources().openRawResource(getResources().getIdentifier(soundName, "raw", getPackageName()));
			    try {
			    	soundFile.close();
			    } catch (Exception squish) {
			    }
			    // The raw resource is looked up by name at run time; getIdentifier returns 0 when
			    // no resource has that name.
			    MediaPlayer mp = MediaPlayer.create(this, getResources().getIdentifier(soundName, "raw", getPackageName())); 
			    mp.setOnCompletionListener(new SoundReleaseListener());
			    mp.start();
        	}  
    	} 
    }
    
    
    /**
     * Mostra la finestra contestuale con il banner pubblicitario.
     * 
     * @param url indirizzo della pagina del banner
     * @param androidId identificativo del dispositivo
     * @param width larghezza in dp
     * @param height altezza in dp
     */
    public void showAdvDialog(String url, String androidId, String width, String height) {
   	 	AdvBannerDialog advBannerDialog = new AdvBannerDialog();
   	 	advBannerDialog.url = url;
   	 	advBannerDialog.androidId = androidId;
   	 	advBannerDialog.width = width;
   	 	advBannerDialog.height = height;
   	 	// The fragment is added with an empty tag, so it cannot be found by a distinct tag later.
   	 	// State loss is allowed: the configuration can answer after the screen saved its state.
   	 	getFragmentManager().beginTransaction().add(advBannerDialog, "").commitAllowingStateLoss();
   	 	Log.d(TAG, " url" + url + " androidId" + androidId);
    }
    
    
    /**
     * Separa i numeri dal qr code.
     * 
     * @param strQrCode
     */
    public void processScannedCode(String strQrCode){
    	
    	// se il codice non ha il prefisso atteso esco
		if(!strQrCode.startsWith("l8i.it/?"))
			return;
		String qrData = strQrCode.replace("l8i.it/?", "");
		
		int serialNumberOffset = 0;
		// The first 17 characters after the prefix are the serial number and the next 2 are the
		// game type. Both are cut at the end of a shorter qrData, whose game type is then not L0.
		int serialNumberLenght = 17;
		int serialNumberEnd = (serialNumberOffset + serialNumberLenght);
		String numeroSeriale = qrData.substring(serialNumberOffset, Math.min(serialNumberEnd, qrData.length())); 
    	Log.d(TAG, "numero_seriale " + numeroSeriale);
    	
    	int gameTypeOffset = 17;
    	int gameTypeLenght = 2;
    	int gameTypeEnd = (gameTypeOffset + gameTypeLenght);
		String strGameType = qrData.substring(Math.min(gameTypeOffset, qrData.length()), Math.min(gameTypeEnd, qrData.length()));
		Log.d(TAG, "tipo_gioco " + strGameType);
		
    	// se non è gioco lotto esco
    	if(!strGameType.equals("L0"))
			return;   	
    	
		// estrae la data (aaaammgg)
		int dayOffset = qrData.length()-20-8;
		Log.d(TAG, "index_data " + dayOffset);
		String data = qrData.substring(dayOffset, dayOffset+8);
		Log.d(TAG, "data " + data);
		String anno = data.substring(0, 4);
		String mese = data.substring(4, 6);
		String giorno = data.substring(6, 8);
		Log.d(TAG, "anno " + anno);
		Log.d(TAG, "mese " + mese);
		Log.d(TAG, "giorno " + giorno);
		
		// estrae la stringa della giocata (ultimi 20 caratteri)
		int numberStringLength = 20;
		int numberStringOffset = qrData.length()-numberStringLength;
		String stringaNumeri = qrData.substring(numberStringOffset, numberStringOffset+numberStringLength);
		Log.d(TAG, "stringa_numeri " + stringaNumeri);
		
		// estrae i numeri	
		int numberLength = 2;
		ArrayList<String> numeri = new ArrayList<String>();
		
		// i == indice a partire dal quale ricavo i numeri dalla stringa, quindi
		// alla prima iterazione i==0, alla seconda i==2 etc...
		for(int i = 0; i < stringaNumeri.length(); i=i+numberLength){
			String numero = stringaNumeri.substring(i, i+numberLength);
			Log.d(TAG, "numero " + numero);
			// se il numero è "00" non lo salvo nella List perchè significa
			// che è "vuoto"
			if(!numero.equals("00")){
				numeri.add(numero);
			}
		}
		String numeriGiocati = "";
		for(int i =0; i < numeri.size(); i++ ){
			numeriGiocati = numeriGiocati + numeri.get(i) + ", ";
		}
		Log.d(TAG, "numeri_giocati " + numeriGiocati);
		
		// parseInt throws NumberFormatException if the date characters are not digits. Month and
		// day are not range-checked before reaching the task.
		int validationYear = Integer.parseInt(anno);
		int validationMonth = Integer.parseInt(mese);
		int validationDay = Integer.parseInt(giorno);
    	
    	new QrCodeDrawTask(this, validationDay, validationMonth, validationYear, numeri).execute();		
    }
    
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        
        // recupera il risultato
        IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
 
        if (scanningResult != null) {  	

	        String scanContent = scanningResult.getContents();
	        if ( scanContent != null ){
	        	
	        	// processa il Qr Code salvando i numeri
	        	processScannedCode(scanContent);
	        	
	        	// ricava numero seriale e tipo di gioco dal Qr Code
	        	String qrData = scanContent.replace("l8i.it/?", "");
	    		// These offsets repeat those of processScannedCode but run even when that method
	    		// returned early for a missing prefix. Scanned content shorter than 19 characters
	    		// is cut at its end, so its game type is neither L0 nor D0.
	    		int serialNumberOffset = 0;
	    		int serialNumberLenght = 17;
	    		int serialNumberEnd = (serialNumberOffset + serialNumberLenght);
	    		String numeroSeriale = qrData.substring(serialNumberOffset, Math.min(serialNumberEnd, qrData.length()));     	
	        	Log.d(TAG, "numero_seriale " + numeroSeriale);
	        	
	        	int gameTypeOffset = 17;
	        	int gameTypeLenght = 2;
	        	int gameTypeEnd = (gameTypeOffset + gameTypeLenght);
	    		String strGameType = qrData.substring(Math.min(gameTypeOffset, qrData.length()), Math.min(gameTypeEnd, qrData.length()));	
	    		Log.d(TAG, "tipo_gioco " + strGameType);
	    		
	    		// se gioco Lotto
	    		if(strGameType.equals("L0")){    			
	    			// aggiorna il gioco selezionato
	    			currentGame = lottoGameCode;
	    			strGameType = "LOTTO";	    			
	    		}
	    		// se gioco 10e Lotto     		
	    		if(strGameType.equals("D0")){	    			
	    			// aggiorna il gioco selezionato
	    			currentGame = dieciLottoGameCode;
	    			strGameType = "DIECI_LOTTO";	    			
	    		}
		    	Log.d(TAG, "tipo_gioco " + strGameType);
	    		                	
	        	// verifica la vincita del Qr Code
	        	new QrTicketVerifyTask(this, scanContent).execute();	
	        } else {
	        	Toast toast = Toast.makeText(this, "Scansione fallita, ripetere la scansione.", Toast.LENGTH_LONG);
	        	toast.show();
	        }
        } 
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrcode);
		// Personalizza l'ActionBar
		ActionBar actionBar = getSupportActionBar();
	    actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#CE001B")));
	    actionBar.setTitle(Html.fromHtml("<font color='#FFFFFF'>VerificaVincite</font>"));
	    actionBar.setDisplayHomeAsUpEnabled(true);
	 
		
		// controller
		selectGameText = (TextView)findViewById(R.id.txtSelezionaIlGioco);
		// pulsante scansione
		scanButton = (ImageButton)findViewById(R.id.btnScansiona);
		// testo risultato
		resultText = (TextView)findViewById(R.id.txtResult);
		// casella text
		barcodeInput = (EditText)findViewById(R.id.txtCodiceEan);
		// pulsante
		verifyButton = (ImageButton)findViewById(R.id.btnVerifica);
		// testo risultato
		resultText = (TextView)findViewById(R.id.txtResult);
		// anteprima schedina
		previewImage = (ImageView)findViewById(R.id.ivPrev);
		// testo premi
		prizesHintText = (TextView)findViewById(R.id.txtPremiIlPuulsante);
		// testo oppure
		orText = (TextView)findViewById(R.id.txtOppure);
		// testo puoi digitare
		puoiDigitareText = (TextView)findViewById(R.id.testo_puoidigitare);
		// estrazione del
		drawTitleText = (TextView)findViewById(R.id.titoloEstrazione );
		// layout estrazione del
		drawPanel = (LinearLayout)findViewById(R.id.pannello_estrazione_lotto);
		// deseleziona la casella di testo
		barcodeInput.setSelected(false);
				
		// testo attendibilità verifica
		reliabilityText = (TextView)findViewById(R.id.testo_verifica_attendibile);
		// "Inserisci il codice a barre numerico" che si trova sopra il campo di testo "Numero sticker"
		barcodeHintText = (TextView)findViewById(R.id.testo_inserisci_codice_a_barre);
		// immagine esito vincita
		resultImage = (ImageView)findViewById(R.id.imageViewEsitoVincita);
		
		// radio button per la scelta del gioco
		lottoRadio = (RadioButton)findViewById(R.id.radioButtonLotto);
		dieciLottoRadio = (RadioButton)findViewById(R.id.radioButton10eLotto);
	
		// WebView per gli annunci
		resultWebView = (WebView) findViewById(R.id.webView);
		resultWebView.getSettings().setJavaScriptEnabled(true); 
		
		bannerImage = (ImageView) findViewById(R.id.banner);
		
		

		// pannello esito verifica schedina
		resultPanel = (LinearLayout)findViewById(R.id.pannello_result);
		// pannello inserimento dati
		inputPanel = (LinearLayout)findViewById(R.id.pannello_inserimento_dati);		
		// pulsante verifica altra giocata
		verifyAnotherButton = (ImageButton)findViewById(R.id.btnVerificaAltraGiocata);
		// Testo esito verifica
		outcomeText = (TextView)findViewById(R.id.txtEsitoVerifica);
		// info gioco e numero seriale	
		gameInfoText = (TextView)findViewById(R.id.txtInfoGiocoeNumeroseriale);

		
		// imposta font
		Typeface myTypeface = Typeface.createFromAsset(getAssets(),FontPaths.getFontPath());
		selectGameText.setTypeface(myTypeface);
		reliabilityText.setTypeface(myTypeface);
		barcodeHintText.setTypeface(myTypeface);
		resultText.setTypeface(myTypeface);
		lottoRadio.setTypeface(myTypeface);
		dieciLottoRadio.setTypeface(myTypeface);
		outcomeText.setTypeface(myTypeface);
		gameInfoText.setTypeface(myTypeface);
		prizesHintText.setTypeface(myTypeface);
		orText.setTypeface(myTypeface);
		puoiDigitareText.setTypeface(myTypeface);
		drawTitleText.setTypeface(myTypeface);
		
		// imposta l'animazione per il pulsante di verifica
	    Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.appear);
	    verifyButton.startAnimation(animation1);
	 
	    // listener per la selezione del radioButton di Lotto
	    lottoRadio.setOnClickListener(new QrLottoSelectListener(this));
	    // listener per la selezione del radioButton di 10elotto
	    dieciLottoRadio.setOnClickListener(new QrDieciELottoSelectListener(this));
		// listener per il pulsante di verifica
		verifyButton.setOnClickListener(new QrResetListener(this));
		// listener per il pulsante di scansione
	    scanButton.setOnClickListener(new QrVerifyClickListener(this));
	    
		// prende i dati da server 	    
	    if(!new NetworkChecker().isNetworkAvailable(this)){
			Toast.makeText(this, "Non sei connesso ad internet", Toast.LENGTH_LONG).show();
		} else {
			new QrCodeStartupTask(this).execute();
			// verifico se è il primo run:
			// se si il valore di savedInstanceState risulta null
			if(savedInstanceState == null){
				// carico gli annunci pubblicitari
				new ActivityQrCode.ConfigTask().execute();
			}
		}
	    
	    // listener per il pulsante che permette di verificare una nuova giocata
	    verifyAnotherButton.setOnClickListener(new QrClearClickListener(this));
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// The ActionBar home button closes this screen instead of navigating up.
		if(item.getItemId() == android.R.id.home) {
			this.finish();
			return true;
		}
		
		// informazioni
		int id = item.getItemId();
		if (id == R.id.info) {
			showImportantDialog();
			return true;
		}
		
		// valuta
		if(item.getItemId() == R.id.rate) {
    		if(!new NetworkChecker().isNetworkAvailable(this)){
    			Toast.makeText(this, "Non sei connesso ad internet", Toast.LENGTH_LONG).show();
    		} else {    			
				// Opening the store URI needs an app that handles it. Without one,
				// ActivityNotFoundException falls back to the web page.
				Uri uri = Uri.parse("market://details?id=com.example.verificavincite");
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				try {
				    startActivity(goToMarket);
				} catch (ActivityNotFoundException e) {
					goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.verificavincite&hl=it"));
					startActivity(goToMarket);
				}
    		}
			
			return true;
		}
		
		// condividi
		if(item.getItemId() == R.id.share) {
			Intent sendIntent = new Intent();
			String playStringUrl = "https://play.google.com/store/apps/details?id=com.example.verificavincite&hl=it";
			sendIntent.setAction(Intent.ACTION_SEND); 
			sendIntent.putExtra(Intent.EXTRA_TEXT, "Scarica VerificaVincite " + playStringUrl);
			sendIntent.setType("text/plain");
			startActivity(Intent.createChooser(sendIntent, "Scarica VerificaVincite " + playStringUrl));
			
			return true;
		}
		
		// impostazioni
	    if(item.getItemId() == R.id.settings) {
	    	Intent i = new Intent(this, ActivityImpostazioni.class);
	    	startActivity(i);

	       }
		
	    // Settings falls through to the superclass call after starting its activity.
	    return super.onOptionsItemSelected(item);
	}

	
	@Override
	protected void onResume() {	
		super.onResume();
	
		//see what radio box was checked
		if(lottoRadio.isChecked()){
			currentGame = lottoGameCode;
		}
	
		if(dieciLottoRadio.isChecked()){
			currentGame = dieciLottoGameCode;
		}
	
	}
    
	
	public void showImportantDialog(){  
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setTitle("IMPORTANTE")

	     .setMessage("La verifica dell'app 'Verifica Vincita' è VALIDA SOLAMENTE per le estrazioni già concluse del 10elotto e del gioco del lotto !.\r\n" + 
	     		"Se viene eseguita per concorsi che ancora devono essere estratti l'esito sarà NON VINCENTE e non verrà indicato se l'estrazione si è svolta o meno.\r\n" +
	     		"La giocata può non risultare vincente per uno o più dei seguenti motivi:\r\n" +
	     		"- La giocata non è vincente.\r\n" + 
	     		"- La giocata è relativa ad una estrazione non ancora effettuata.\r\n" + 
	     		"- La giocata corrisponde ad una estrazione pubblicata nel Bollettino Ufficiale da più di 60 giorni.\r\n" + 
	     		"- E'stato selezionato il gioco sbagliato.")
	     		       		
	       .setCancelable(false)    
	       .setNegativeButton("Chiudi", new QrCancelDialogListener(this));
	    AlertDialog alert = builder.create();
	    alert.show();
	}
	

	/**
	 * Carica il banner con gli annunci.
	 */
	public void loadBanner() {

		String id_advbanner = bannerData.id;
		String available_advbanner = bannerData.available;
		String image_advbanner = bannerData.image;
		String is_link = bannerData.isLink;		
		Log.d(TAG, "***");
		Log.d("id_advbanner", id_advbanner);
		Log.d("available_advbanner", available_advbanner);
		Log.d("image_advbanner", image_advbanner);
		Log.d("is_link", is_link);

		// se il banner è attivo e ha un'immagine
		// l'immagine viene mostrata
		if (available_advbanner.equals("TRUE") && !image_advbanner.equals("NULL")) {

			// controlla la presenza file							
			if(new ImageDownloader().fileExists(bannerData.image)) {			
				
				// ricava immagine e mostra
    	    	String imgPath = bannerData.image;
    	    	// The stored image path is relative to the application's data directory.
    	    	String completePath = "/data/data/com.example.verificavincite/" + imgPath;
    	    	Bitmap myBitmap = BitmapFactory.decodeFile(completePath);
    	    	bannerImage.setImageBitmap(myBitmap);  
    	    	
    	    	// mostra il banner
    	    	bannerImage.setVisibility(View.VISIBLE);
		
    	    	// se è presente un link relativo al banner
    	    	// allora imposta un listener per il click sul banner
    	    	if(is_link.equals("TRUE")){
    	    		bannerImage.setOnClickListener(new QrBannerClickListener(this, id_advbanner));
    	    	} else {
    	    		bannerImage.setOnClickListener(null);	    	    		
    	    	}
			}
		} else {
			// cancella l'immagine e nasconde il banner
			bannerImage.setImageBitmap(null);
			bannerImage.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Avvia il recupero dei dati per il gioco selezionato.
	 */
	public void fetchDrawResults() {
		String gameSelected = "";

    	// Any value other than the two codes, null included, sends an empty game name to
    	// LogGameUserTask, and DIECI_LOTTO is sent as "10ELOTTO".
    	if("LOTTO".equals(currentGame)) gameSelected = "LOTTO";
    	if("DIECI_LOTTO".equals(currentGame)) gameSelected = "10ELOTTO";
    	
    	// recupero i dati dal server
    	new LogGameUserTask(this, gameSelected).execute();
    	    	
	}
	
	
}
