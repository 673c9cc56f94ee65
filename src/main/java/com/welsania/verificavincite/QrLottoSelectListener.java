/*
 * Mirrors the 10eLotto selector: unchecks that radio and sets currentGame to lottoGameCode, so
 * only one game is chosen when verification starts.
 */
package com.welsania.verificavincite;

import android.view.View;

class QrLottoSelectListener implements View.OnClickListener {
    final ActivityQrCode qrActivity;

    QrLottoSelectListener(ActivityQrCode activity) {
        this.qrActivity = activity;
    }

    @Override
    public void onClick(View v) {
        this.qrActivity.dieciLottoRadio.setChecked(false);
        qrActivity.currentGame = qrActivity.lottoGameCode;
    }
}
