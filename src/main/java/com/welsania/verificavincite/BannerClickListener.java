/*
 * Opens the banner's target on click: the stored path is appended to AppUrls.advBannerDefaultUrl
 * and sent as an ACTION_VIEW intent started from the barcode activity.
 */
package com.welsania.verificavincite;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

class BannerClickListener implements View.OnClickListener{

	final ActivityBarCode barCodeActivity;
	final String bannerPath;

	BannerClickListener(ActivityBarCode a, String path) {
		this.barCodeActivity = a;
		this.bannerPath = path;
	}

	@Override
	public void onClick(View v) {
		Log.d("Banner","clicked");
		String path = AppUrls.advBannerDefaultUrl + this.bannerPath;
		Log.d("Banner url", path);
		Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(path));
		barCodeActivity.startActivity(browserIntent);
	}
}
