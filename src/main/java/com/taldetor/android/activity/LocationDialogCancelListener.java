/*
 * Dialog button handler that cancels the dialog, which fires any cancel listener, and then
 * finishes LocationListActivity so the list screen closes with it.
 */
package com.taldetor.android.activity;

import android.content.DialogInterface;

class LocationDialogCancelListener implements DialogInterface.OnClickListener {
    final LocationListActivity activity;

	LocationDialogCancelListener(LocationListActivity activity)
	{
	    super();
	    this.activity = activity;
	}

	public void onClick(DialogInterface dialoginterface, int i)
	{
	    dialoginterface.cancel();
	    activity.finish();
	}
}
