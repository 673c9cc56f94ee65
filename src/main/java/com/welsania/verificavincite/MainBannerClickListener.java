/*
 * Opens the advertising banner target outside the app: a click appends the stored postfix to
 * AppUrls.advBannerDefaultUrl and starts an ACTION_VIEW intent from MainActivity.
 */
package com.welsania.verificavincite;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

class MainBannerClickListener implements View.OnClickListener {
    final MainActivity activity;
    final String postfix;

    MainBannerClickListener(MainActivity activity, String postfix) {
        this.activity = activity;
        this.postfix = postfix;
    }

    @Override
    public void onClick(View v) {
        Log.d("Banner", "clicked");
        // The postfix is joined to the base verbatim, with no separator added and no encoding.
        String url = AppUrls.advBannerDefaultUrl + this.postfix;
        Log.d("Banner url", url);
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(browserIntent);
    }
}
