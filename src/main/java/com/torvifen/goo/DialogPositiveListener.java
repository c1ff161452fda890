package com.torvifen.goo;

import android.content.DialogInterface;

/**
 * Save the screen size image from
 * the dialog.
 * 
 */
class DialogPositiveListener implements
		DialogInterface.OnClickListener {

	final GooActivity activity;

	DialogPositiveListener(GooActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// The dialog and button index are ignored; every click saves the screen size image.
		activity.saveScreenSizeImage();
	}

}
