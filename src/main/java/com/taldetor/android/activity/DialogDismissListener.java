/*
 * Dialog button listener whose onClick does nothing, so pressing the button has only the effect
 * the dialog has on its own.
 */
package com.taldetor.android.activity;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final FolderChooserActivity activity;

	DialogDismissListener(FolderChooserActivity fcActivity)
	{
	    super();
	    activity = fcActivity;
	}

	public void onClick(DialogInterface dialoginterface, int i)
	{
	}
}
