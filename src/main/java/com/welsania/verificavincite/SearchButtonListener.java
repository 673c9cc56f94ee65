/*
 * On click, validates the barcode form and starts verification. Lotto or 10eLotto must be checked,
 * the trimmed code must be exactly 14 characters long, and the network must be available before
 * VerifyTask runs.
 */
package com.welsania.verificavincite;

import android.view.View;
import android.widget.Toast;

class SearchButtonListener implements View.OnClickListener{

	final ActivityBarCode barCodeActivity;

	SearchButtonListener(ActivityBarCode a){
		this.barCodeActivity = a;
	}

	@Override
	public void onClick(View arg0) {
		if ( !barCodeActivity.dieciLottoRadio.isChecked() && !barCodeActivity.lottoRadio.isChecked() ) {
			Toast.makeText(barCodeActivity, "Selezionare il gioco : Lotto oppure 10eLotto", Toast.LENGTH_LONG).show();
			return;
		}
		String code = barCodeActivity.barcodeInput.getText().toString().trim();
		String errMsg;
		if (code.length() == 0)
			errMsg = "Inserire il codice";
		else if( code.length() != 14  )
			errMsg = "Il codice della schedina deve essere di 14 cifre";
		else {
			// The previous result text and image are cleared before the network check, so they
			// stay cleared even when offline.
			barCodeActivity.resultView.setText("");
			barCodeActivity.resultImage.setVisibility(View.INVISIBLE);
			NetworkChecker networkChecker = new NetworkChecker();
			if (! networkChecker.isNetworkAvailable(barCodeActivity ) ) {
				Toast.makeText(barCodeActivity, "Non sei connesso ad internet", Toast.LENGTH_LONG).show();
			}
			else {
				// VerifyTask is an inner class, so it is built through the activity instance; the
				// code goes to its constructor, not to execute.
				ActivityBarCode.VerifyTask task = barCodeActivity.new VerifyTask(code);
				task.execute("");
			}
			return;
		}
		// Reached only on the two validation errors. The valid-code branch returns above.
		Toast.makeText(barCodeActivity, errMsg, Toast.LENGTH_LONG).show();
	}

}
