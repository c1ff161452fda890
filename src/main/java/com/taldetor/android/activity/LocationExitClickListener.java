/*
 * Exit button handler: finishes LocationListActivity with no result set, so a caller sees
 * RESULT_CANCELED, then logs a "location:exit" tracking event.
 */
package com.taldetor.android.activity;

import android.view.View;

import com.taldetor.android.util.Tracker;

class LocationExitClickListener implements android.view.View.OnClickListener
{
    final LocationListActivity activity;

	LocationExitClickListener(LocationListActivity activity)
	{
	    super();
	    this.activity = activity;
	}

	public void onClick(View view)
	{
	    activity.finish();
	    Tracker.getInstance(activity).trackEvent("location:exit");
	}
}
