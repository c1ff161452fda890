/*
 * Cancel button handler for FolderChooserActivity: sets RESULT_CANCELED with no intent, so the
 * caller receives no "path" extra, and closes the chooser.
 */
package com.taldetor.android.activity;

import android.app.Activity;
import android.view.View;

class CancelClickListener implements android.view.View.OnClickListener
{
    final FolderChooserActivity activity;

	CancelClickListener(FolderChooserActivity fcActivity)
	{
	    super();
	    activity = fcActivity;
	}

	public void onClick(View view)
	{
	    // No path is returned.
	    activity.setResult(Activity.RESULT_CANCELED);
	    activity.finish();
	}
}
