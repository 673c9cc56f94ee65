package com.welsania.verificavincite;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

class BannerClickListener2 implements View.OnClickListener {

    final ActivityQrCode qrActivity;
    final String gameCode;

    BannerClickListener2(ActivityQrCode activity, String gameCode) {
        this.qrActivity = activity;
        this.gameCode = gameCode;
    }

    @Override
    public void onClick(View v) {
        Log.d("Banner", "clicked");

        // The game code is appended unencoded. For example, code "42" gives ...default.aspx?id=42.
        String bannerUrl = AppUrls.advBannerDefaultUrl + gameCode;

        Log.d("Banner url", bannerUrl);
        // Opens the URL in whatever app handles ACTION_VIEW. With no such app, startActivity
        // throws.
        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(bannerUrl));
        qrActivity.startActivity(webIntent);

    }
}
