/*
 * Fetches an advertising banner description in the background, parses its JSON fields into an
 * AdBanner and downloads the banner image when the banner is both available and enabled and the
 * file is not yet present. The parsed banner reaches the activity through publishProgress, so
 * onProgressUpdate stores it in the activity's advBanner field before onPostExecute, on an OK
 * result, asks the activity to show it. Any exception while parsing or downloading yields the
 * error code, and nothing is published.
 */
package com.welsania.verificavincite;

import android.os.AsyncTask;
import android.util.Log;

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

public class AdBannerTask extends AsyncTask<Void,AdBanner,String>
{
	private ActivityVerificaSuperEnalotto activity; 

	public AdBannerTask(ActivityVerificaSuperEnalotto a)
	{
		activity = a;
	}
	/**
	 * Posts an empty request with a JSON content type to the banner URL and reads the whole body
	 * as UTF-8; any exception during the request or the read is caught, and the method then
	 * returns null instead of the text.
	 */
	public String requestBanner()
	{
		String url = AppUrls.advBannerByAppUrl;
		
		HttpParams httpParameters = new BasicHttpParams();
		
		DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);

		HttpPost httpPost = new HttpPost(url);
		httpPost.setHeader("Content-type","application/json");
	
		InputStream inputStream = null;
		
		String result = null;
		try
		{
			HttpResponse response = httpClient.execute(httpPost);
			HttpEntity entity = response.getEntity();
			inputStream = entity.getContent();
			
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
			StringBuilder sb = new StringBuilder();
			String line = null;


			// A newline is appended after every line, including the last, so the text always ends
			// with one.
			while( (line = reader.readLine()) != null )
				sb.append( line + "\n" );


			result = sb.toString(); 
		}
		catch (Exception e){
			}
		finally
		{
			try
			{
				// The stream is closed on every path, and a failure while closing is ignored.
				if(inputStream != null)
					inputStream.close();
				
			}
			catch( Exception squish )
			{
			}
		}
		return result;
	}
	
	@Override
	protected String doInBackground(Void... params)
	{
		AdBanner adv = new AdBanner();
		
		String respString= requestBanner();
		
		Log.d("Json",""+respString);
		try
		{
		JSONObject jsonObject = new JSONObject(respString);
		String id = jsonObject.getString("id_advbanner");
		adv.id=id;
		String source = jsonObject.getString("source_advbanner"); 
		adv.source=source;
		String image = jsonObject.getString("image_advbanner");
		adv.image=image;
		String isLink = jsonObject.getString("is_link");
		adv.isLink=isLink;
		String enabled = jsonObject.getString("enabled_advbanner");
		adv.enabled=enabled;
		String app= jsonObject.getString("app_advbanner");
		adv.app=app;
		String available = jsonObject.getString("available_advbanner");
		adv.available=available;
		
		Log.d("id_advbanner",id);
		Log.d("source_advbanner",source);
		Log.d("image_advbanner",image);
		Log.d("is_link",isLink);
		Log.d("enabled_advbanner",enabled);
		Log.d("app_advbanner",app);
		Log.d("available_advbanner",available);
		
		// Both flags must be exactly the uppercase string TRUE; any other value skips the image
		// download, but the banner is still published below.
		if(available.equals("TRUE") && enabled.equals("TRUE"))
		{
		ImageDownloader iconBanner = new ImageDownloader();
		
		if( iconBanner.fileExists(image) == false)
			{
			Log.d("esisteIcona","non esiste l'immagine"+image+" quindi la scarico ...");
			// The image value is passed as both the source and the target name, and the download
			// runs only when no file of that name exists, so an image is fetched once.
			iconBanner.downloadFile(image, image);
			}
		}
		}
		catch(Exception e)
		{
			Log.d("Json excepiton",""+e.getMessage());
			return ResultCodes.ERROR_RESULT;
		}
		
		// Reached only when all seven fields parsed and any needed download finished without an
		// exception.
		publishProgress(adv);
		return ResultCodes.OK_RESULT;
	}

	@Override
	protected void onPostExecute(String status)
	{
		// The error code skips showBanner, leaving the activity's advBanner as it was.
		if(status.equals(ResultCodes.OK_RESULT))
			activity.showBanner();
			
	}

	

	@Override
	protected void onProgressUpdate(AdBanner... status)
	{
		Log.d("onProgressUpdate status",status[0].id);
		activity.advBanner=status[0];
	}

	@Override
	protected void onPreExecute()
	{
	}

}
