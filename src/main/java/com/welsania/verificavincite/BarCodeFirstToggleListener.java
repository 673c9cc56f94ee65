/*
 * Click handler for the lotto radio. It unchecks the other radio itself and records LOTTO_GAME as
 * ActivityBarCode's game type, so only one choice stays active.
 */
package com.welsania.verificavincite;

import android.view.View;

class BarCodeFirstToggleListener implements View.OnClickListener {

    final ActivityBarCode barCodeActivity;

    BarCodeFirstToggleListener(ActivityBarCode activity) {
        this.barCodeActivity = activity;
    }

    @Override
    public void onClick(View v) {
        barCodeActivity.dieciLottoRadio.setChecked(false);
        barCodeActivity.gameType = barCodeActivity.LOTTO_GAME;
    }
}
