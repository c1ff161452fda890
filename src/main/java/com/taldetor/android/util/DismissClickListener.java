/*
 * Dismisses the dialog on any button, then calls the callback with null, so the callback runs
 * after the dialog closes and gets no value.
 */
package com.taldetor.android.util;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener{
	private final com.taldetor.android.Callback callback;
	
	DismissClickListener(com.taldetor.android.Callback callback){
		this.callback = callback;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		callback.onResult(null);
	}
}
