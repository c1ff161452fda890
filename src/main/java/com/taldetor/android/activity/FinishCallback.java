/*
 * Callback that finishes UpdateAvailableActivity on any result; the result object itself is
 * ignored.
 */
package com.taldetor.android.activity;

import com.taldetor.android.Callback;

class FinishCallback implements Callback{
    final UpdateAvailableActivity activity;

	FinishCallback(UpdateAvailableActivity activity)
	{
	    super();
	    this.activity = activity;
	}

	@Override
	public void onResult(Object obj) {
		activity.finish();
	}
};
