/*
 * Starts a new scan: restarts the scanner, clears the draw title and removes every view from the
 * draw panel, so the previous ticket's results disappear.
 */
package com.welsania.verificavincite;

import android.view.View;

class QrResetListener implements View.OnClickListener {
    final ActivityQrCode qrActivity;

    QrResetListener(ActivityQrCode activity) {
        this.qrActivity = activity;
    }

    @Override
    public void onClick(View view) {
        qrActivity.startScanner();
        qrActivity.drawTitleText.setText("");
        qrActivity.drawPanel.removeAllViews();
    }
}
