/*
 * Retry-button handler that calls Splash.loadStatus, which refetches status once the network is
 * back.
 */
package com.welsania.verificavincite;

import android.view.View;

class SplashRefreshListener implements View.OnClickListener {

    final Splash splashActivity;

    SplashRefreshListener(Splash activity) {
        this.splashActivity = activity;
    }

    @Override
    public void onClick(View v) {
        splashActivity.loadStatus();
    }
}
