package com.taldetor.android.activity;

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
	    // Result code 0 is RESULT_CANCELED, and no path is returned.
	    activity.setResult(0);
	    activity.finish();
	}
}
