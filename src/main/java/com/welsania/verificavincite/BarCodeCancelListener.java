/*
 * Dialog button listener that only cancels the dialog it belongs to, whichever button was pressed.
 */
package com.welsania.verificavincite;

import android.content.DialogInterface;

class BarCodeCancelListener implements DialogInterface.OnClickListener
{
	final ActivityBarCode activity;

	BarCodeCancelListener(ActivityBarCode a)
	{
		activity = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	
		dialog.cancel();
	}


}
