/*
 * Downloads a file from the banner base URL into a fixed app directory, and checks whether a file
 * of that name is there. Both methods build the local path as storageDir plus fileName, so a name
 * passed to downloadFile can later be tested with fileExists.
 */
package com.welsania.verificavincite;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;

/**
 * La classe scarica i file di immagine e le
 * memorizza nella directory root dell'applicazione
 */

public class ImageDownloader {

	public final String storageDir = "/data/data/com.example.verificavincite/";
	
	/**
	 * Questo metodo scarica un file di immagine tramite url
	 */

	public void downloadFile(String postfixUrl, String fileName) {

		// The remote URL is the banner base plus fileName, so fileName is used both remotely and
		// locally.
		String finalUrl = AppUrls.bannerBaseUrl + fileName;

		// Only the buffer's starting capacity; ByteArrayBuffer grows as bytes are appended.
		int BUFFER_SIZE = 50; // byte

		URL url;

		try {
			url = new URL(finalUrl);

			File file = new File(storageDir + fileName);

			long startTime = System.currentTimeMillis();

			Log.d("ImageManager", "download begining");

			Log.d("ImageManager", "download url:" + url);

			Log.d("ImageManager", "downloaded file name:" + fileName);

			URLConnection ucon = url.openConnection();

			InputStream is = ucon.getInputStream();

			BufferedInputStream bis = new BufferedInputStream(is);

			ByteArrayBuffer baf = new ByteArrayBuffer(BUFFER_SIZE);

			int current = 0;

			// Reads one byte at a time and holds the whole file in memory before writing it.
			while ((current = bis.read()) != -1) {

				baf.append((byte) current);
			}
			bis.close();

			// The file is opened only after the download finished, so an IOException during the
			// read writes nothing.
			FileOutputStream fos = new FileOutputStream(file);

			fos.write(baf.toByteArray());
			fos.close();

			// Integer division gives whole seconds: 2500 ms is logged as 2.
			Log.d("ImageManager", "download ready in"
					+ ((System.currentTimeMillis() - startTime) / 1000)
					+ " sec");

		} catch (IOException e) {
			Log.d("ImageManager", "Error: " + e);
		}

	}

	/**
	 * Questo metodo controlla se un file esiste
	 */

	public boolean fileExists(String fileName) {

		boolean fileExists = false;

		File file = new File(storageDir + fileName);

		if (file.exists()) {
			Log.d("ImageManager", "Il file " + fileName + " esiste");

			fileExists = true;

		} else {
			Log.d("ImageManager", "Il file " + fileName + " non esiste");
		}

		return fileExists;
	}

}
