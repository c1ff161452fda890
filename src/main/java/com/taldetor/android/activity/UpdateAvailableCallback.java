package com.taldetor.android.activity;

import com.taldetor.android.Callback;

/**
 * Closes the screen once the optional update dialog is done with.
 */
class UpdateAvailableCallback implements Callback {
	final UpdateAvailableActivity activity;

	UpdateAvailableCallback(UpdateAvailableActivity updateavailableactivity) {
		activity = updateavailableactivity;
	}

	@Override
	public void onResult(Object obj) {
		activity.finish();
	}
}
