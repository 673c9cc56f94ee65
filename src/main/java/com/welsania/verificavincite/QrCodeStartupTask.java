/*
 * Fetches the advertising banner for the QR code screen in the background and gives it to
 * ActivityQrCode. doInBackground calls fetchResponse, parses the JSON into an AdBanner, may
 * download its image, and publishes it. onProgressUpdate stores it in bannerData, and
 * onPostExecute calls loadBanner only when the result is OK_RESULT. Any exception after the fetch
 * returns ERROR_RESULT without publishing.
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

public class QrCodeStartupTask extends AsyncTask<Void, AdBanner, String> {

	private ActivityQrCode qrCodeActivity;

	public QrCodeStartupTask(ActivityQrCode a) {
		this.qrCodeActivity = a;
	}

	@Override
	protected void onPreExecute() {
	}

	/**
	 * Posts with a JSON content type and no body to AppUrls.advBannerByAppUrl and returns the
	 * UTF-8 body, with \n after each line. Any exception leaves the result null. The stream is
	 * closed in finally on both paths.
	 */
	public String fetchResponse() {
		InputStream inputStream = null;
		String result = null;
		String postUrl = AppUrls.advBannerByAppUrl;
		HttpParams params = new BasicHttpParams();
		DefaultHttpClient httpClient = new DefaultHttpClient(params);
		HttpPost request = new HttpPost(postUrl);
		request.setHeader("Content-type", "application/json");

		try {
			HttpResponse response = httpClient.execute(request);
			HttpEntity entity = response.getEntity();
			inputStream = entity.getContent();
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(inputStream, "UTF-8"), 8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			result = sb.toString();
		} catch (Exception e) {
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (Exception squish) {
			}
		}

		return result;
	}

	@Override
	protected String doInBackground(Void... params) {

		AdBanner advBanner = new AdBanner();

		String json = fetchResponse();
		Log.d("Json", "" + json);

		try {

			// A body that is not a JSON object, or any missing key among the seven below, throws
			// into the catch, so bannerData is not set and loadBanner is not called.
			JSONObject parsedJSON = new JSONObject(json);

			advBanner.id = parsedJSON.getString("id_advbanner");
			advBanner.source = parsedJSON.getString("source_advbanner");
			advBanner.image = parsedJSON.getString("image_advbanner");
			advBanner.isLink = parsedJSON.getString("is_link");
			advBanner.enabled = parsedJSON.getString("enabled_advbanner");
			advBanner.app = parsedJSON.getString("app_advbanner");
			advBanner.available = parsedJSON.getString("available_advbanner");

			Log.d("id_advbanner", advBanner.id);
			Log.d("source_advbanner", advBanner.source);
			Log.d("image_advbanner", advBanner.image);
			Log.d("is_link", advBanner.isLink);
			Log.d("enabled_advbanner", advBanner.enabled);
			Log.d("app_advbanner", advBanner.app);
			Log.d("available_advbanner", advBanner.available);

			// scarico il banner
			if (advBanner.available.equals("TRUE")) {
				if (advBanner.enabled.equals("TRUE")) {
					// scarico l'icona del banner
					ImageDownloader imageDownloader = new ImageDownloader();
					// The image value doubles as the local file name, so the download is skipped
					// when a file by that name exists.
					boolean esisteIcona = imageDownloader
							.fileExists(advBanner.image);

					if (!esisteIcona) {
						Log.d("esisteIcona", "non esiste l'immagine"
								+ advBanner.image + " quindi la scarico ...");
						imageDownloader.downloadFile(advBanner.image,
								advBanner.image);
					}
				}
			}

			this.publishProgress(advBanner);

		} catch (Exception e) {
			Log.d("Json excepiton", e.getMessage());
			return ResultCodes.ERROR_RESULT;
		}

		return ResultCodes.OK_RESULT;
	}

	@Override
	protected void onProgressUpdate(AdBanner... status) {
		Log.d("onProgressUpdate status", status[0].id);
		// Set on the UI thread before onPostExecute runs, so loadBanner sees this banner.
		qrCodeActivity.bannerData = status[0];
	}

	@Override
	protected void onPostExecute(String statusCode) {
		if (statusCode.equals(ResultCodes.OK_RESULT)) {
			qrCodeActivity.loadBanner();
		}
	}
}
