package com.taldetor.android.activity;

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
	    // Result code 0 is RESULT_CANCELED; the activity closes with no data.
	    activity.setResult(0);
	    activity.finish();
	}
}
