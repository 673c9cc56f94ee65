/*
 * Resets the QR screen for a new entry: hides the result panel, shows the input panel again and
 * empties both the code field and the game info text.
 */
package com.welsania.verificavincite;

import android.view.View;

class QrClearClickListener implements View.OnClickListener {
    final ActivityQrCode qrActivity;

    QrClearClickListener(ActivityQrCode activity) {
        this.qrActivity = activity;
    }

    @Override
    public void onClick(View v) {
        qrActivity.resultPanel.setVisibility(View.GONE);
        qrActivity.inputPanel.setVisibility(View.VISIBLE);
        qrActivity.barcodeInput.setText("");
        qrActivity.gameInfoText.setText("");
    }
}
