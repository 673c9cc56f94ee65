/*
 * Scans the QR code of a EuroJackpot ticket, turns it into a verification page URL loaded in a
 * WebView, and starts a LogGameUserTask for the game. Alongside, on a first creation with network
 * available, BannerTask fetches an ad configuration off the main thread, then on the main thread
 * sizes and loads an inline banner WebView and may show a popup AdvDialogFragment. The scan is
 * started through IntentIntegrator and comes back in onActivityResult, which checks the URL prefix
 * before building the verification address. The options menu adds info, rating, sharing and
 * settings actions.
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
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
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
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

/**
 * Holds the views that BannerTask and onActivityResult write to after onCreate has assigned them.
 */
public class ActivityVerificaEuroJackpot extends AppCompatActivity {
	
			public static final String TAG = ActivityVerificaEuroJackpot.class.getSimpleName();	
			WebView advWebView;
			WebView verificaWebView;
			TextView scanText;
			ImageView banner;
			ImageButton verifyButton;		
			
			/**
			 * Popup banner built from four string fields: url, androidId, width and height in dp.
			 * showAdvDialog sets these before the fragment is added, and the saved-state bundle
			 * restores them after recreation.
			 */
			public static class AdvDialogFragment extends DialogFragment {
			    
				String tag = AdvDialogFragment.class.getSimpleName();
			    WebView webView;
			    ImageButton closeButton;
			    String url;
			    String androidId;
			    String width;
			    String height;
			    
			    @Override
			    public Dialog onCreateDialog(Bundle savedInstanceState) {
			    	// A dialog that the system recreates gets its fields back from its saved state.
			    	if (savedInstanceState != null) {
			    		// The array order (url, androidId, width, height) must match the one
			    		// written in onSaveInstanceState.
			    		String[] adv = savedInstanceState.getStringArray("adv");
			    		url = adv[0];
			    		androidId = adv[1];
			    		width = adv[2];
			    		height = adv[3];
			    	}
			       
			    	Activity parent = getActivity();	    
					
					  View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_advbanner, null, false);
					  webView = (WebView) view.findViewById(R.id.adv_webView);
			          webView.getSettings().setJavaScriptEnabled(true);
					  closeButton = (ImageButton) view.findViewById(R.id.chiudi);
					  
					  // Converts dp to pixels and rounds to nearest, e.g. width "320" at density
					  // 2.0 gives 320*2+0.5 = 640.5, cast to 640; a non-numeric width makes
					  // parseInt throw NumberFormatException.
					  float scale = getActivity().getResources().getDisplayMetrics().density;
					  int widthPx = (int) ((Integer.parseInt(width)*scale) + 0.5f);
					  int heightPx = (int) ((Integer.parseInt(height)*scale) + 0.5f);
					 
					  ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
					  layoutParams.width = widthPx;
					  layoutParams.height = heightPx;
					  webView.setLayoutParams(layoutParams);
					  
					  Log.d(tag, "loadUrl:" + url + "?androidId=" + androidId);
					  // The device id is added as the androidId query parameter of the ad page.
					  webView.loadUrl(url + "?androidId=" + androidId);
					  webView.setWebViewClient(new AdWebViewClient(AdvDialogFragment.this));
					  
					  EditText editText = new EditText(parent);
					  editText.setVisibility (View.GONE);
					  webView.addView(editText);
									
					  // The inflated layout becomes the dialog content, so closeButton comes from
					  // that view.
					  return new AlertDialog.Builder(parent).setView(view).create();
			    }
			    
			    @Override
			    public void onSaveInstanceState(Bundle outState) {
			    	super.onSaveInstanceState(outState);
			    	// Keeps the four values so onCreateDialog can read them back when the system
			    	// recreates the fragment.
			    	outState.putStringArray("adv", new String[] {url, androidId, width, height});
			    }

			    @Override
			    public void onStart() {
			    	super.onStart();
			       
			    	// getDialog can return null, so the listener is only attached when a dialog
			    	// exists; closeButton was set in onCreateDialog, which runs before onStart.
			    	final AlertDialog alertDialog = (AlertDialog)getDialog();
			        if(alertDialog != null)
			        { 
			            // A transparent window background leaves only the inflated layout visible.
			            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			            
			            closeButton.setOnClickListener(new DialogDismissListener(AdvDialogFragment.this, alertDialog));		           
			        }
			    }
			}
			
			
			/**
			 * Inner, non-static task, so it reaches the activity's advWebView and showAdvDialog.
			 * doInBackground fills the eight config fields, and onPostExecute reads them only when
			 * the result is OK_RESULT.
			 */
			public class BannerTask extends AsyncTask<Void, String, String> {

				/**
				 * Names of the two JSON objects looked up in the response: one for the inline
				 * banner, one for the popup.
				 */
				public final String pageKey = PageNames.qrcodeEurojackpotPage;
				public final String popupKey = PageNames.dialogQrcodeEurojackpotPage;
				
				public String inlineEnabled; 
				public String inlineLink;
				public String inlineWidth;
				public String inlineHeight;
				
				public String popupEnabled;
				public String popupLink;
				public String popupWidth;
				public String popupHeight;
				
				public BannerTask()
				{
					super();
				}

				/**
				 * Sends a POST with no body; androidId, page key and app version travel in the
				 * query string. Returns the response body with each line ending in "\n", or null
				 * if any step throws.
				 */
				public String fetchConfig()
				{
					String resultToDisplay = null;
					InputStream in = null;
					ActivityVerificaEuroJackpot parent = ActivityVerificaEuroJackpot.this;
	  		  		
					PreferencesHelper phelper = new PreferencesHelper();
	  		  		String androidId = "";
	  		  		// Without a stored id, the androidId parameter is sent empty.
	  		  		if (phelper.hasSetting(parent,"AndroidID"))
	  		  			androidId = phelper.getSetting(parent,"AndroidID");

					String url = AppUrls.advDefaultUrl + "?androidId=" + androidId + "&page=" + this.pageKey + "&version=" + AppUrls.appVersion;
				    Log.d(TAG, "url:" + url);
				        	 
				    HttpParams httpParameters = new BasicHttpParams();
					DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
					HttpPost httppost = new HttpPost(url);
					httppost.setHeader("Content-type", "application/json");
				
					try
						{
						    HttpResponse response = httpclient.execute(httppost);
			                HttpEntity entity = response.getEntity();			             
			                in = entity.getContent();
						    
						    // Reads the body as UTF-8 through an 8-character buffer.
						    BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"), 8);
							StringBuilder sb = new StringBuilder();
							String line = null;
							while ((line = reader.readLine()) != null)
								{
									sb.append(line + "\n");
								}
							resultToDisplay = sb.toString();
							
						}
						catch (Exception e)
						{
							// the caller handles a null result
						}
						finally
						{
							// The stream is closed on both the success and the failure path; a
							// failure while closing is ignored.
							if (in != null)
								try
									{
										in.close();
									}
									catch (Exception e)
									{
										// nothing
									}
						}
					return resultToDisplay;
				}
				
				@Override
				protected String doInBackground(Void... params) {
					
					// A null or malformed body makes the parse below throw, and the catch turns
					// that into ERROR_RESULT.
					String jsonString = fetchConfig();
					try 
					{
						JSONObject jObject = new JSONObject(jsonString);				
						
						JSONObject entity = jObject.getJSONObject(this.pageKey);
						// Both the page object and the popup object must be present with all four
						// keys; any missing key ends in ERROR_RESULT, leaving the fields unset.
						inlineEnabled = entity.getString("enabled");
						inlineLink = entity.getString("link");
						inlineWidth = entity.getString("width");
						inlineHeight = entity.getString("height");
						
						JSONObject popupEntity = jObject.getJSONObject(this.popupKey);
						popupEnabled = popupEntity.getString("enabled");
						popupLink = popupEntity.getString("link");
						popupWidth = popupEntity.getString("width");
						popupHeight = popupEntity.getString("height");
					} 
					catch (Exception e) 
					{
						Log.d("Json excepiton", e.getMessage());	
						return ResultCodes.ERROR_RESULT;
					}
					
					return ResultCodes.OK_RESULT;
				}
				
				@Override        
				protected void onPostExecute(String result) {
					// result is always one of the two constants returned by doInBackground, so it
					// is never null here.
					if (result.equals(ResultCodes.OK_RESULT))
					{
						// The match ignores case, so "true", "True" and "TRUE" all enable the
						// inline banner.
						if (inlineEnabled.toUpperCase().equals("TRUE"))
						{
							ActivityVerificaEuroJackpot parent = ActivityVerificaEuroJackpot.this;
			  		  		
							PreferencesHelper phelper = new PreferencesHelper();
			  		  		String androidId = "";
			  		  		if (phelper.hasSetting(parent,"AndroidID"))
			  		  			androidId = phelper.getSetting(parent,"AndroidID");
							
							Log.d(TAG, "loadUrl:" + inlineLink + "?androidId=" + androidId);
							advWebView.loadUrl(inlineLink + "?androidId=" + androidId);
							
							float scale = getResources().getDisplayMetrics().density;
							  // Same dp-to-pixel rounding as in the dialog, applied to the inline
							  // banner size.
							  int widthPx = (int) ((Integer.parseInt(inlineWidth)*scale) + 0.5f);
							  int heightPx = (int) ((Integer.parseInt(inlineHeight)*scale) + 0.5f);
							 
							  ViewGroup.LayoutParams layoutParams = advWebView.getLayoutParams();
							  layoutParams.width = widthPx;
							  layoutParams.height = heightPx;
							  advWebView.setLayoutParams(layoutParams);
							
							advWebView.setWebViewClient(new AdWebViewClient(BannerTask.this));
						}
						else
						{
							// A disabled inline banner frees its space by becoming GONE rather
							// than staying blank.
							advWebView.setVisibility(View.GONE);
						}
	
						// The popup is decided on its own, so it can show even when the inline
						// banner is hidden.
						if (this.popupEnabled.toUpperCase().equals("TRUE"))
						{
							
							ActivityVerificaEuroJackpot parent = ActivityVerificaEuroJackpot.this;
			  		  		
							PreferencesHelper phelper = new PreferencesHelper();
			  		  		String androidId = "";
			  		  		if (phelper.hasSetting(parent,"AndroidID"))
			  		  			androidId = phelper.getSetting(parent,"AndroidID");
							
							showAdvDialog(popupLink, androidId, this.popupWidth, this.popupHeight);
						}
	
					}
					// On failure the inline banner is hidden and no popup is shown.
					if (result.equals(ResultCodes.ERROR_RESULT))
					{
						advWebView.setVisibility(View.GONE);
					}
				}
				
				
			}
			
			/**
			 * The values reach the fragment through plain fields, not arguments, so they must be
			 * assigned before the fragment is added; onCreateDialog reads them.
			 */
			public void showAdvDialog(String url, String androidId, String width, String height) {
			    // Create an instance of the dialog fragment and show it
				AdvDialogFragment dialog = new AdvDialogFragment();
				
				dialog.url = url;
				dialog.androidId = androidId;
				dialog.width = width;
				dialog.height = height;
				
				// State loss is allowed: the configuration can answer after the screen saved its state.
				this.getFragmentManager().beginTransaction().add(dialog, "").commitAllowingStateLoss();
				// Logs the popup URL and id right after the add transaction is committed.
				Log.d(TAG, " url" + url + " androidId" + androidId);
			}
			
			// automatic verify
			public void loadResults()
			{
				// Tags the logged game as EUROJACKPOT for LogGameUserTask.
				final String winType = "EUROJACKPOT";
				
				    new LogGameUserTask(this, winType).execute();
			}
			
			public void startQrScan()
			{
				// The scan accepts QR codes only, in any orientation, through
				// CustomScannerActivity; it has no beep and a 15000 ms (15 s) timeout. The result
				// arrives in onActivityResult.
				IntentIntegrator integrator = new IntentIntegrator(this);
				integrator.setBeepEnabled(false);
				integrator.setTimeout(15000L);
				integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);				
				integrator.setPrompt("Inquadra il Qr Code presente sulla schedina");
				integrator.setCaptureActivity(CustomScannerActivity.class);
				integrator.setOrientationLocked(false);
				integrator.initiateScan();
			}
			
			// on return scanner
			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent intent) 
			{
				// parseActivityResult returns null for request codes that do not belong to the
				// scanner, so other results fall through untouched.
				super.onActivityResult(requestCode, resultCode, intent);
				//retrieve scan result
				IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
				
				// if we have a result
				if (scanningResult != null) 
				{

					// get the result content
					String content = scanningResult.getContents();

					// content is null when the scan ends without a code, for example when it is
					// cancelled; nothing is shown then.
					if (content != null)
					{
						// CHECK IS EUROJACKPOT
						if(content.startsWith("http://www.qr-eurojackpot.it") ||
								content.startsWith("http://www.qr-se.it?G=8") ||
								content.startsWith("http://www.qr-se.it?G=24") )
						{
							// Of the three accepted prefixes, only URLs that QrCodeParser
							// recognises as game 24 go on; the rest are dropped without a message.
							if (QrCodeParser.isGame24Url(content))
							{
								QrCodeResponse resp = new QrCodeResponse();
								
								resp = QrCodeParser.parseGame24Ticket(content);
								Log.d(TAG, resp.toString());
		
								StringBuilder strbuilder = new StringBuilder();
								// Builds
								// base/gntn-info-verifica-schedina-nlp/html/sn/eurojackpot/{codiceSchedina}/{anno}/{numeroConcorso}?idPartner=APP_MOBILE_EJ_ANDROID
								// from the parsed ticket fields.
								strbuilder.append(AppUrls.lotteryServiceUrl + "/gntn-info-verifica-schedina-nlp/html/sn/eurojackpot");
								strbuilder.append('/');
								strbuilder.append(resp.codiceSchedina);
								strbuilder.append('/');
								strbuilder.append(resp.anno);
								strbuilder.append('/');
								strbuilder.append(resp.numeroConcorso);
								strbuilder.append('?');
								strbuilder.append("idPartner");
								strbuilder.append('=');
								strbuilder.append("APP_MOBILE_EJ_ANDROID");
			
								Log.d(TAG, strbuilder.toString());
								
								verificaWebView.loadUrl(strbuilder.toString());
								
								// The game is logged only after a ticket has been recognised and
								// its page requested.
								loadResults();
							}
							
						}
						else
						{
							// Shown only when the code matches none of the three accepted
							// prefixes.
							Toast.makeText (this, "Il QR code non è della schedina Eurojackpot", Toast.LENGTH_LONG).show ();
						}
						
					}

				}
			}


		 @Override
		 protected void onCreate(Bundle savedInstanceState) {
		        super.onCreate(savedInstanceState);
		        setContentView(R.layout.activity_eurojackpot_qrcode);              

		        // Set up the action bar.
		        ActionBar ab = getSupportActionBar();
		        ab.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#CE001B")));
		        // The title is wrapped in an HTML font tag to show it in white on the red bar.
		        ab.setTitle(Html.fromHtml("<font color='#FFFFFF'>VerificaVincite</font>"));
		        ab.setDisplayHomeAsUpEnabled(true);
		       
		        scanText = (TextView) findViewById(R.id.txtScansiona);		        
		        // The label font is loaded from assets at the path given by FontPaths.
		        Typeface font = Typeface.createFromAsset(getAssets(), FontPaths.getFontPath());
		        scanText.setTypeface(font);		        
		        
		        verifyButton = (ImageButton) findViewById(R.id.btnVerifica);
		        
		        advWebView = (WebView) findViewById(R.id.webView);        
		        advWebView.getSettings().setJavaScriptEnabled(true);        
		        
		        banner = (ImageView) findViewById (R.id.banner);
		        Animation a = AnimationUtils.loadAnimation(this, R.anim.appear);
		        verifyButton.startAnimation(a);
		        
		        verificaWebView =  (WebView) findViewById(R.id.webViewVerifica);
		        // The verification WebView starts each creation with no cached files or history.
		        verificaWebView.clearCache(true);
		        verificaWebView.clearHistory();
		        verificaWebView.getSettings().setJavaScriptEnabled(true);
		        verificaWebView.setVerticalScrollBarEnabled(true);
		        
		        // Detect user clicks
				verifyButton.setOnClickListener(new JackpotRefreshListener(this));
				
				NetworkChecker ncheck = new NetworkChecker();
				// Without a connection only a toast is shown and no banner config is requested.
				if (!ncheck.isNetworkAvailable(ActivityVerificaEuroJackpot.this))
				{
					Toast.makeText(ActivityVerificaEuroJackpot.this, "Non sei connesso ad internet", Toast.LENGTH_LONG).show();
				}
				else
				{
					// The config is fetched on first creation only; after recreation, a popup that
					// was showing is restored by the fragment manager from its saved state.
					if (savedInstanceState == null) {
				        (new BannerTask()).execute();
					}
				}
			}
		    
		    @Override
		    public boolean onCreateOptionsMenu(Menu menu) {
		        // Inflate the menu; this adds items to the action bar if it is present.
		        getMenuInflater().inflate(R.menu.menu_main, menu);
		        return true;
		    }
		    	    
		    @Override
		    public boolean onOptionsItemSelected(MenuItem item)
		    {
		        int id = item.getItemId();
		        
		        
		        // The action bar's up arrow closes this screen.
		        if (id == android.R.id.home)
		        {
		        	this.finish();
		        	return true;
		        }
		        
		        if (id == R.id.info)
		        {
		        	showInfo();
		        	return true;
		        }
		        
		    	if (id == R.id.rate) {
		    		
		    		NetworkChecker ncheck = new NetworkChecker();
			    	if (!ncheck.isNetworkAvailable(ActivityVerificaEuroJackpot.this))
					{
			    		Toast.makeText(this, "Non sei connesso ad internet", Toast.LENGTH_LONG).show();
					}
			    	else
			    	{
			    		// Opens the store app through a market URI; if no activity handles it, the
			    		// catch opens the web store page instead.
			    		Uri uri = Uri.parse("market://details?id=com.example.verificavincite");
			    		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			    		try {
			    		    startActivity(goToMarket);
			    		} catch (ActivityNotFoundException e) {
			    		    startActivity(new Intent(Intent.ACTION_VIEW,
			    		    			  Uri.parse("https://play.google.com/store/apps/details?id=com.example.verificavincite&hl=it")));
			    		}
			    	}
		        	return true;
		    	}
		    	
		    	if (id == R.id.share) {
		    		// Shares a plain-text invite through the system chooser.
		    		Intent sharingIntent = new Intent();
		    		sharingIntent.setAction(Intent.ACTION_SEND);
		    		sharingIntent.putExtra(Intent.EXTRA_TEXT, "Scarica VerificaVincite https://play.google.com/store/apps/details?id=com.example.verificavincite&hl=it");
		    		sharingIntent.setType("text/plain");
		    		startActivity(Intent.createChooser(sharingIntent, "Scarica VerificaVincite https://play.google.com/store/apps/details?id=com.example.verificavincite&hl=it"));
		    		return true;
		    	}
		    	
		    	// No true is returned here, so the settings case also falls through to the
		    	// superclass result.
		    	if (id == R.id.settings) {
		    		Intent intent = new Intent(this, ActivityImpostazioni.class);
		    		startActivity(intent);
		        }
		    	
		        return super.onOptionsItemSelected(item);
		    }
		    
		    @Override
		    protected void onResume() {
		     super.onResume();
		     
		    }
		    
		    public void showInfo()
			{
				 // Non-cancelable, so the dialog closes only through its "Chiudi" button.
				 AlertDialog.Builder builder = new AlertDialog.Builder(this);
				 builder.setTitle("IMPORTANTE")
				 		.setMessage("Verifica subito se hai vinto !\r\nPremi il pulsante 'Verifica' ed inquadra il Qr Code presente sulla ricevuta di gioco")
						.setCancelable(false)				
						.setNegativeButton("Chiudi", new DialogCancelListener(this));
				
				 AlertDialog alert = builder.create();
				 alert.show();
			}
}
