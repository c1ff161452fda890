/*
 * Cancel button handler for InfoDialogActivity: reports RESULT_CANCELED to the activity that
 * started it for a result, then finishes it.
 */
package com.taldetor.android.activity;

import android.app.Activity;
import android.view.View;

class InfoDialogCancelListener implements android.view.View.OnClickListener
{
    final InfoDialogActivity activity;

	InfoDialogCancelListener(InfoDialogActivity infoDialogActivity)
	{
	    super();
	    activity = infoDialogActivity;
	}

	public void onClick(View view)
	{
	    // The activity closes with no data.
	    activity.setResult(Activity.RESULT_CANCELED);
	    activity.finish();
	}
}
