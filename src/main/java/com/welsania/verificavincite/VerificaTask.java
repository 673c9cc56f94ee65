/*
 * Checks a SuperEnalotto ticket by barcode: in the background it GETs the ticket's result from the
 * lottery service, parses contest, outcome, amounts, point of sale, drawn numbers and played
 * panels into a ResultData, and publishes it. onProgressUpdate fills the activity's views, builds
 * one row of number circles per panel that highlights matches with the draw, shows amounts with a
 * comma before the last two digits and sets the winner and immediateWin flags. onPostExecute
 * dismisses the progress dialog opened in onPreExecute, shows an unavailability message on error,
 * plays the winning sound if either flag is set and then asks the activity to fetch SuperEnalotto
 * data.
 */
package com.welsania.verificavincite;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VerificaTask extends AsyncTask<Void,ResultData,String>
{
	/**
	 * Replaced in onPreExecute by the dialog actually shown; onPostExecute cancels that one.
	 */
	ProgressDialog progressDialog;
	private ActivityVerificaSuperEnalotto activity;
	private String barcode ;
	/**
	 * Written in onProgressUpdate and read in onPostExecute; both run on the main thread, and the
	 * progress update is delivered before the post-execute call, so the flags are settled when the
	 * sound is decided.
	 */
	boolean immediateWin = false ;
	boolean winner = false ;
	public VerificaTask(String b , ActivityVerificaSuperEnalotto a) {
		barcode = b;
		activity=a;
		progressDialog = new ProgressDialog(activity);
	}
	
	public String downloadResult() throws IOException 
	{
	    // The barcode goes into the path as given, and the partner id is a fixed query parameter.
	    String url = AppUrls.lotteryServiceUrl + "/gntn-info-verifica-schedina-nlp/rest/barcode/superenalotto/"+barcode+"?idPartner=APP_MOBILE_NVE_ANDROID;";
	    InputStream is = null;

	    try {
	        URL u = new URL(url);
	        HttpURLConnection conn = (HttpURLConnection) u.openConnection();
	        // Timeouts of 10 s for reading and 15 s for connecting surface as IOException, which
	        // doInBackground turns into the error code.
	        conn.setReadTimeout(10000 /* milliseconds */);
	        conn.setConnectTimeout(15000 /* milliseconds */);
	        conn.setRequestMethod("GET");
	        conn.setDoInput(true);
	        // Starts the query
	        conn.connect();
	        // The status code is not checked here; for an error status HttpURLConnection makes
	        // getInputStream throw, which also ends in the error code.
	        conn.getResponseCode();
	       
	        is = conn.getInputStream();
	        BufferedReader streamReader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            StringBuilder responseStrBuilder = new StringBuilder();

              String inputStr;
              // Lines are joined without separators, which does not change the parsed JSON.
              while ((inputStr = streamReader.readLine()) != null)
                  responseStrBuilder.append(inputStr);
              
              is.close();
              Log.d("RESULT", ""+new String(responseStrBuilder.toString()));
            return new String(responseStrBuilder.toString());
	    } finally {
	        if (is != null) {
	            is.close();
	        } 
	    }
	}


	@Override
	protected String doInBackground(Void... params)
	{
		// Filled step by step; it is published only if every required field below parses.
		ResultData result = new ResultData();

		try
		{
			// Any missing key or wrong type makes the JSON getters throw, so the check ends with
			// the error code and no partial result is shown.
			String json = downloadResult();
			JSONObject obj = new JSONObject(json);
			 
			 JSONObject concorso =obj.getJSONObject("concorso");
			 String numero = concorso.getString("numero");
			 String anno = concorso.getString("anno");
			 Log.d("numero",numero);
		 	 Log.d("anno",anno);
		 	 
		 	// Yields text of the form "Estrazione n.<numero> / <anno>".
		 	result.contestInfo="Estrazione n."+numero+" / "+anno;
		 	 
			 JSONObject esito = obj.getJSONObject("esito");
			 String descrizioneEsito = esito.getString("descrizioneEsito");
			 Log.d("descrizioneEsito",descrizioneEsito);
			 result.outcome=descrizioneEsito;
			 JSONObject dettaglioVincite =obj.getJSONObject("dettaglioVincite");

			 // Amounts stay as the service's strings and are parsed only when displayed.
			 result.totalOrdinary  =dettaglioVincite.getString("totaleOrdinaria");
			 result.totalImmediate  =dettaglioVincite.getString("totaleIstantanea");
			 
			 // isNull is true for a missing key or a JSON null; the fallback "0" keeps the later
			 // Integer.parseInt working and leads to the no-immediate-win message.
			 if(!dettaglioVincite.isNull("totaleIstantaneaLordo"))
				{
			 result.totalImmediateGross  =dettaglioVincite.getString("totaleIstantaneaLordo");
				}
			 else
				 result.totalImmediateGross="0";
			 
			 JSONObject puntoVendita = obj.getJSONObject("puntoVendita");
			 String denominazione = puntoVendita.getString("denominazione");
			 String comune = puntoVendita.getString("comune");
			 String indirizzo = puntoVendita.getString("indirizzo");
			 String provincia = puntoVendita.getString("provincia");
			 Log.d("denominazione",denominazione);
			 Log.d("comune",comune);
			 Log.d("indirizzo",indirizzo);
			 Log.d("provincia",provincia);
			 
			 // Joined with single spaces in the order name, address, town, province.
			 result.pointOfSale= denominazione+" "+indirizzo+" "+comune+" "+provincia;
			// Drawn numbers and panels are read only for these three outcomes; for any other, such
			// as APERTO or DATI_NON_ANCORA_DISPONIBILI, only contest, outcome, amounts and point
			// of sale are published.
			if(	descrizioneEsito.equals("VINCENTE") ||
				descrizioneEsito.equals("NON_VINCENTE") ||
				descrizioneEsito.equals("VINCENTE_E_VINCITE_IMMEDIATE"))
			{
			 JSONArray combinazioneVincente= obj.getJSONArray("combinazioneVincente");
			 Log.d("combinazioneVincente",""+combinazioneVincente.length());
			 result.winningNumbersText="Numeri vincenti :";
			 // For an entry with descrizione "Primo Estratto" and numero "12", the text becomes
			 // "Numeri vincenti : 12" and firstNumber becomes "12"; SuperStar and Jolly are
			 // matched by equality, contain no "Estratto" and so stay out of that text.
			 for(int i=0 ; i<combinazioneVincente.length(); i++)
			 {

				 JSONObject vincita = combinazioneVincente.getJSONObject(i);
				 String numero_vincita = vincita.getString("numero");
				 Log.d("numero_vincita",i+" "+numero_vincita);
				 @SuppressWarnings("unused")
				String codice = vincita.getString("codice");
				 String descrizione = vincita.getString("descrizione");
				 if(descrizione.contains("Estratto"))
				 result.winningNumbersText=result.winningNumbersText+" "+ numero_vincita;
				 if(descrizione.contains("Primo Estratto"))
					 result.firstNumber=numero_vincita;
				if (descrizione.contains("Secondo Estratto"))
					 result.secondNumber=numero_vincita;
				if (descrizione.contains("Terzo Estratto"))
					 result.thirdNumber=numero_vincita;
				if (descrizione.contains("Quarto Estratto"))
					 result.fourthNumber=numero_vincita;
				if (descrizione.contains("Quinto Estratto"))
					 result.fifthNumber=numero_vincita;	
				if (descrizione.contains("Sesto Estratto"))
					 result.sixthNumber=numero_vincita;
				if (descrizione.equals("SuperStar"))
				 result.superstarNumber=numero_vincita;
				if (descrizione.equals("Jolly"))
			   result.jollyNumber=numero_vincita;
				if (descrizione.equals("SuperStar"))
				 result.superstarText=" SuperStar :"+numero_vincita;
				if (descrizione.equals("Jolly"))
			   result.jollyText="Jolly :" + numero_vincita;
				 
			 }
			 
			 // Each panel becomes one StringLists, its marks in entries and its special numbers in
			 // labels, all in the service's order.
			 JSONArray pannelli = obj.getJSONArray("pannelli");
			 for(int i=0;i<pannelli.length();i++)
			 {
			 JSONObject pannello = pannelli.getJSONObject(i);
		 	 
			 Log.d("pannelli",""+i);
			 JSONArray marcature = pannello.getJSONArray("marcature");
			 StringLists stringLists = new StringLists();
			  for(int j = 0 ; j<marcature.length(); j++)
			  {
				  String marcatura = marcature.getString(j);
				  Log.d("marcatura",j+" "+marcatura);
				  stringLists.entries.add(marcatura);
			  }
		 	
			  JSONArray specialNumbers = pannello.getJSONArray("specialNumbers");
			  Log.d("specialNumbers",""+specialNumbers.length());
			  for(int j = 0 ; j<specialNumbers.length(); j++)
			  {
				  String specialNumber = specialNumbers.getString(j);
				  Log.d("specialNumbers",j+" "+specialNumber);
				  stringLists.labels.add(specialNumber);
			  }
			result.panels.add(stringLists);
			 }


			
		 }
			
			
			// Delivers the result to onProgressUpdate on the main thread ahead of the OK status
			// reaching onPostExecute.
			publishProgress(result);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();

			return ResultCodes.ERROR_RESULT;
		}

		return ResultCodes.OK_RESULT;
	}

	@Override
	protected void onPostExecute(String status)
	{
		progressDialog.cancel();
		// On error onProgressUpdate never ran, so this message is the only result shown and both
		// flags remain false.
		if(status.equals(ResultCodes.ERROR_RESULT))
			{
				
				activity.immediateWinText.setText("SERVIZIO NON DISPONIBILE");
			
			
			}
			
			if(winner || immediateWin)
				activity.playWinningSound();
        // Called for both statuses.
        activity.fetchSuperEnalottoData();
	}

	@Override
	protected void onProgressUpdate(ResultData... data)
	{
		// status keeps the raw outcome with underscores for the comparisons below, while the view
		// gets underscores turned into spaces.
		String status = data[0].outcome ;
		activity.resultDescription.setText(data[0].outcome.replace('_', ' '));
		activity.pointOfSale.setText(data[0].pointOfSale.replace('_', ' '));
			//SE IL RISULTATO e' VINCENTE or NON VINCENTE
			if(status.equals("VINCENTE") || status.equals("NON_VINCENTE")  || status.equals("VINCENTE_E_VINCITE_IMMEDIATE"))
				{
				activity.extractionPanel1.setVisibility(View.VISIBLE);
				activity.extractionPanel2.setVisibility(View.VISIBLE);
				activity.contestInfo.setText(data[0].contestInfo);
			
				activity.firstNumber.setText(data[0].firstNumber);
				activity.secondNumber.setText(data[0].secondNumber);
				activity.thirdNumber.setText(data[0].thirdNumber);
				activity.fourthNumber.setText(data[0].fourthNumber);
				activity.fifthNumber.setText(data[0].fifthNumber);
				activity.sixthNumber.setText(data[0].sixthNumber);
				activity.jollyNumber.setText(data[0].jollyNumber);
				activity.superstarNumber.setText(data[0].superstarNumber);
				
				// The font is loaded once per update and shared by the heading and every circle.
				Typeface font1 = Typeface.createFromAsset(activity.getAssets(),FontPaths.getFontPath()); 	
				TextView description = new TextView(activity);
				description.setText("La tua schedina ");
				description.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				
				description.setGravity(Gravity.CENTER_HORIZONTAL);			
				
				description.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);
				description.setTypeface(null,Typeface.ITALIC);
				description.setTextColor(Color.parseColor("#4C4C4C"));
				description.setTypeface(font1);
				
				// Each update appends its heading and panel rows after whatever resultContainer
				// already holds.
				activity.resultContainer.addView(description);
				
				List<StringLists> panels = data[0].panels; //marcature e specialnumbers divisi per pannello
				
				for(int i = 0 ; i< panels.size() ; i++)
				{
					// One centred, sideways-scrollable row per panel, so wide panels still fit.
					HorizontalScrollView h = new HorizontalScrollView(activity);
					
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
					
					h.setLayoutParams(layoutParams);
					
					LinearLayout ll = new LinearLayout(activity);
					ll.setOrientation(LinearLayout.HORIZONTAL);
				
					ll.setGravity(Gravity.CENTER_HORIZONTAL);
					StringLists panel = panels.get(i);
					ArrayList<String> marcKs = panel.entries;
					
					for(int j= 0 ; j< marcKs.size() ; j++)
						{
						String marcature = marcKs.get(j);
						Log.d("onProgressUpdate","Marcatura "+j+" -->"+marcature);
						TextView text = new TextView(activity);
						
						text.setText(""+marcature);
						
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						lp.setMargins(2, 3, 2, 3);
						text.setLayoutParams(lp);
						
						text.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);
						text.setGravity(Gravity.CENTER);
						text.setBackgroundResource(R.drawable.cerchio_grigio_small);
						// setWidth and setHeight take pixels, so each circle is 42 px square while
						// the text size is in dp.
						text.setWidth(42);
						text.setHeight(42);
						text.setTypeface(font1);
						
						// Every mark, the six drawn numbers and the jolly must be numeric strings,
						// since Integer.parseInt throws NumberFormatException otherwise.
						int k = Integer.parseInt(marcature);
						
						int p = Integer.parseInt(data[0].firstNumber);
						int s = Integer.parseInt(data[0].secondNumber);
						int g = Integer.parseInt(data[0].thirdNumber);
						int z = Integer.parseInt(data[0].fourthNumber);
						int t = Integer.parseInt(data[0].fifthNumber);
						int w = Integer.parseInt(data[0].sixthNumber);
						int jolly = Integer.parseInt(data[0].jollyNumber);
						
						// A mark equal to any of the six drawn numbers gets the orange circle:
						// with a draw of 3 12 25 40 61 88, mark 12 is orange and mark 13 grey,
						// with white text either way.
						if(k==p || k==s || k==g || k==z || k==t || k==w)
							{
								text.setTextColor(Color.parseColor("#FFFFFF"));
								text.setBackgroundResource(R.drawable.cerchio_arancione_small);
								}
						else
								{
								text.setTextColor(Color.parseColor("#FFFFFF"));
								text.setBackgroundResource(R.drawable.cerchio_grigio_small);
								}
						
						ll.addView(text);
						}
					
					
					ArrayList<String> specialNumbers = panel.labels;
					for(int j= 0 ; j< specialNumbers.size() ; j++)
					{
					String specialNumber = specialNumbers.get(j);
					Log.d("onProgressUpdate","specialNumber "+j+" -->"+specialNumber);
					TextView text = new TextView(activity);
					
					text.setText(" "+specialNumber+" ");
					
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					lp.setMargins(2, 3, 2, 3);
					text.setLayoutParams(lp);
					text.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);
					text.setTypeface(null,Typeface.ITALIC);
					text.setBackgroundResource(R.drawable.cerchio_grigio_stella_small);
					text.setWidth(42);
					text.setHeight(42);
					text.setGravity(Gravity.CENTER);
					text.setTypeface(font1);
					
					int k = Integer.parseInt(specialNumber);
					
					int m = Integer.parseInt(data[0].superstarNumber);
					
					// A special number equal to the SuperStar gets the red star, any other the
					// grey one.
					if(k==m)
					{
						text.setTextColor(Color.parseColor("#FFFFFF"));
						text.setBackgroundResource(R.drawable.cerchio_rosso_stella_small);
					}
					else
						{
						text.setBackgroundResource(R.drawable.cerchio_grigio_stella_small);
						text.setTextColor(Color.parseColor("#FFFFFF"));
					}
					
					ll.addView(text);
					}


					h.addView(ll);
				
					activity.resultContainer.addView(h);
					}
				
				
				
				// A comma goes before the last two digits, so 12345 shows as "€ 123,45"; a zero
				// total leaves the field unchanged.
				long totale_ordinaria = Long.parseLong(data[0].totalOrdinary);
				if(totale_ordinaria!=0)
				{
				long parteIntera = totale_ordinaria/100;
				String sTotale_ordinaria = String.valueOf(totale_ordinaria);
				String parteVirgola = sTotale_ordinaria.substring(sTotale_ordinaria.length()-2, sTotale_ordinaria.length());
				String parteIntera2 = sTotale_ordinaria.substring(0, sTotale_ordinaria.length()-2);
				String finalString = parteIntera2+","+parteVirgola;
				activity.totalOrdinary.setText("\u20AC "+finalString);	
				}
				
				
				
				}
			else
				{
				// INVISIBLE hides both panels but keeps their layout space.
				activity.extractionPanel1.setVisibility(View.INVISIBLE);
				activity.extractionPanel2.setVisibility(View.INVISIBLE);
				
				}
				
			activity.immediateWinText.setText("");
		
			// Comes from the "0" fallback when the gross field was null; a value of 250 shows "€
			// 2,50" in the message and sets immediateWin.
			int immediate_win = Integer.parseInt(data[0].totalImmediateGross);

			
			if(immediate_win!=0)
			{
				int parteIntera = immediate_win/100;
				String sImmediate_win = String.valueOf(immediate_win);
				String parteVirgola = sImmediate_win.substring(sImmediate_win.length()-2, sImmediate_win.length());
				String parteIntera2 = sImmediate_win.substring(0, sImmediate_win.length()-2);
				String finalString = parteIntera2+","+parteVirgola;
				activity.immediateWinText.setText("HAI REALIZZATO UNA VINCITA IMMEDIATA DA \u20AC "+
				finalString);
				immediateWin=true;
			}
			else
				activity.immediateWinText.setText("NON HAI REALIZZATO UNA VINCITA IMMEDIATA ");
			
			// These checks replace the outcome text set above for known outcomes; any other
			// outcome keeps its raw text with spaces.
			if(status.equals("VINCENTE"))
				{
				activity.resultDescription.setText("HAI VINTO !");
				
				winner = true;
				
				}
			
			if(status.equals("NON_VINCENTE"))
				{ 
				activity.resultDescription.setText("NON HAI VINTO");
				
				
				}
			
			// The contest line follows on a new line.
			if(status.equals("DATI_NON_ANCORA_DISPONIBILI"))
				activity.resultDescription.setText("DATI NON ANCORA DISPONIBILI \n"+data[0].contestInfo);
			
			if(status.equals("APERTO"))
				activity.resultDescription.setText("ESTRAZIONE NON EFFETTUATA");
		
			// Sets both flags whatever the immediate gross total was.
			if(status.equals("VINCENTE_E_VINCITE_IMMEDIATE"))
			{	
				activity.resultDescription.setText("HAI VINTO !");
			immediateWin=true;
				winner = true;
			}

	}




	@Override
	protected void onPreExecute()
	{
		// Shown as an indeterminate dialog on the main thread before the background work starts.
		progressDialog = ProgressDialog.show(activity, "Verifica vincita", "Dati in caricamento", true);
	}

}
