package com.welsania.verificavincite;

import android.view.View;

/**
 * Selecting 10eLotto unchecks the Lotto radio by hand and sets currentGame to dieciLottoGameCode,
 * which QrVerifyClickListener then passes to the verification task.
 */
class QrDieciELottoSelectListener implements View.OnClickListener {

    final ActivityQrCode qrActivity;

    QrDieciELottoSelectListener(ActivityQrCode activity) {
        this.qrActivity = activity;
    }

    @Override
    public void onClick(View v) {
        this.qrActivity.lottoRadio.setChecked(false);
        qrActivity.currentGame = qrActivity.dieciLottoGameCode;
    }
}
