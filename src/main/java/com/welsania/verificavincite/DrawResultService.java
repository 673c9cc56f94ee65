/*
 * Builds each request URL from an AppUrls base plus query parameters, passes values through encode
 * and hands the URL to send, which does the HTTP exchange on the calling thread. Because send
 * blocks, its callers run it off the main thread, as ScratchVerifyTask and LogGameUserTask do in
 * doInBackground. The class keeps no state beyond its log tag.
 */
package com.welsania.verificavincite;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;

/**
 * Requests to the lottery services for the Lotto, 10eLotto and MillionDay checks. Each call makes
 * one request to an AppUrls address and returns the body; a network failure or an HTTP error
 * status throws.
 */
public class DrawResultService {

    static String tag = DrawResultService.class.getSimpleName();

    /**
     * A typed ticket code of the given game (LOTTO or DIECI_LOTTO).
     */
    public static String fetchResult(String barcode, String gameType) throws IOException {
        return send(AppUrls.lottoVerificaUrl + "?codice=" + encode(barcode) + "&gioco=" + encode(gameType));
    }

    /**
     * The content of a scanned Lotto or 10eLotto QR code.
     */
    public static String fetchResult(String qrData) throws IOException {
        return send(AppUrls.lottoQrCodeUrl + "?qrcode=" + encode(qrData));
    }

    /**
     * Takes the game first and the code second, the reverse of fetchResult, and swaps them when
     * forwarding.
     */
    public static String checkReceipt(String gameType, String code) throws IOException {
        return fetchResult(code, gameType);
    }

    public static String checkMillionDay(String qrData) throws IOException {
        return send(AppUrls.millionDayUrl + "?qrcode=" + encode(qrData));
    }

    /**
     * The Lotto draw of a date.
     */
    public static String fetchDrawResult(int day, int month, int year) throws IOException {
        return send(AppUrls.lottoEstrazioneUrl + "?data=" + FormatUtils.formatCompactDate(day, month, year));
    }

    static String encode(String value) throws IOException {
        // Form encoding as URLEncoder does it: a space becomes "+" and "&" becomes "%26", so a
        // value cannot split into extra parameters.
        return URLEncoder.encode(value, "UTF-8");
    }

    /**
     * POSTs to the url, with its parameters in the query string as the other requests of the app
     * do, and returns the body.
     */
    static String send(String url) throws IOException {
        Log.d(tag, "url " + url);
        // Creates a new client for each call, so no connection or cookie state carries over
        // between requests.
        DefaultHttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
        HttpPost httpPost = new HttpPost(url);
        httpPost.setHeader("Content-type", "application/json");
        HttpResponse response = httpClient.execute(httpPost);
        int status = response.getStatusLine().getStatusCode();
        InputStream inputStream = response.getEntity().getContent();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            // The whole body is read before the status is checked, and each line gets a "\n", so a
            // body "a\r\nb" comes back as "a\nb\n".
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
            if (status != HttpStatus.SC_OK) {
                throw new IOException("HTTP " + status + " " + url);
            }
            return sb.toString();
        } finally {
            // Runs whether the body is returned or the status error is thrown.
            inputStream.close();
        }
    }
}
