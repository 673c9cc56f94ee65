/*
 * Watches page loads for the app's web views. Each failed load is logged under the simple class
 * name of the object that created the client.
 */
package com.welsania.verificavincite;

import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Client of the ad and promo web views: a page that fails to load hides the web view that shows
 * it, so no error page is left on screen.
 */
public class AdWebViewClient extends WebViewClient {

    /**
     * Used only for its class name, which labels the log line.
     */
    final Object owner;

    AdWebViewClient(Object owner) {
        this.owner = owner;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Log.d(owner.getClass().getSimpleName(), "errore pagina web " + failingUrl + " : " + description);
        // GONE also frees the view's layout space, so the content around it closes up.
        view.setVisibility(View.GONE);
    }
}
