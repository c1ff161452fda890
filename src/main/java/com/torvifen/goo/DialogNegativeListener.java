/*
 * Dialog click handler that ignores which dialog and button fired it and always calls renderResult
 * on the activity.
 */
package com.torvifen.goo;

import android.content.DialogInterface;

/**
 * Dialog button that renders the result.
 * 
 */
class DialogNegativeListener implements DialogInterface.OnClickListener {

	final GooActivity activity;

	DialogNegativeListener(GooActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		activity.renderResult();		
	}
	
}
