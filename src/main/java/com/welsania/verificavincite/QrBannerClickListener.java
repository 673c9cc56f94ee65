/*
 * Opens the advertising page of one banner from the Lotto QR screen. Each click builds the address
 * from AppUrls.advBannerDefaultUrl and the id fixed at construction, then passes it to the system
 * as a view intent.
 */
package com.welsania.verificavincite;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

class QrBannerClickListener implements View.OnClickListener {

    final ActivityQrCode qrActivity;
    /**
     * Fixed for each listener, so every click opens the same page.
     */
    final String bannerId;

    QrBannerClickListener(ActivityQrCode activity, String bannerId) {
        this.qrActivity = activity;
        this.bannerId = bannerId;
    }

    @Override
    public void onClick(View v) {
        Log.d("Banner", "clicked");

        // The banner id is appended unencoded. For example, id "42" gives ...default.aspx?id=42.
        String bannerUrl = AppUrls.advBannerDefaultUrl + bannerId;

        Log.d("Banner url", bannerUrl);
        // Opens the URL in whatever app handles ACTION_VIEW. With no such app, startActivity
        // throws.
        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(bannerUrl));
        qrActivity.startActivity(webIntent);

    }
}
