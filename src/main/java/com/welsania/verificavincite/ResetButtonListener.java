/*
 * On click, returns the barcode screen to its entry state: the result panel is hidden, the input
 * panel is shown, and both the code field and the game info text are emptied.
 */
package com.welsania.verificavincite;

import android.view.View;

class ResetButtonListener implements View.OnClickListener {
	final ActivityBarCode barCodeActivity;
	ResetButtonListener(ActivityBarCode activity){
		barCodeActivity = activity;
	}

	@Override
	public void onClick(View arg0) {
		barCodeActivity.resultPanel.setVisibility(View.GONE);
		barCodeActivity.inputPanel.setVisibility(View.VISIBLE);
		barCodeActivity.barcodeInput.setText("");
		barCodeActivity.gameInfoText.setText("");
	}
}
