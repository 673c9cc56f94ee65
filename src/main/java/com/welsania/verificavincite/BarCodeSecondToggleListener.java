/*
 * Click handler for the second radio. It unchecks lottoRadio and records DIECI_LOTTO_GAME as
 * ActivityBarCode's game type, mirroring BarCodeFirstToggleListener.
 */
package com.welsania.verificavincite;

import android.view.View;

class BarCodeSecondToggleListener implements View.OnClickListener {

    final ActivityBarCode barCodeActivity;

    BarCodeSecondToggleListener(ActivityBarCode activity) {
        this.barCodeActivity = activity;
    }

    @Override
    public void onClick(View v) {
        barCodeActivity.lottoRadio.setChecked(false);
        barCodeActivity.gameType = barCodeActivity.DIECI_LOTTO_GAME;
    }
}
