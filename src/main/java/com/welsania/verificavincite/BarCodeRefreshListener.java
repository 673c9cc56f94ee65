/*
 * Click handler that restarts scanning by calling back into ActivityBarCode.startBarcodeScan; it
 * keeps no state of its own.
 */
package com.welsania.verificavincite;

import android.view.View;

class BarCodeRefreshListener implements View.OnClickListener {

    final ActivityBarCode barCodeActivity;

    BarCodeRefreshListener(ActivityBarCode activity) {
        this.barCodeActivity = activity;
    }

    @Override
    public void onClick(View v) {
        barCodeActivity.startBarcodeScan();
    }
}
