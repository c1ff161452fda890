/*
 * Returns the tapped location to the caller. The string at position i in activity.locations, the
 * list LocationListAdapter shows, goes in the "text" extra with RESULT_OK; then the activity
 * finishes and "location:done" is tracked.
 */
package com.taldetor.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.taldetor.android.util.Tracker;

class LocationItemClickListener implements AdapterView.OnItemClickListener {
    final LocationListActivity activity;

	LocationItemClickListener(LocationListActivity activity)
	{
	    super();
	    this.activity = activity;
	}

	public void onItemClick(AdapterView adapterview, View view, int i, long l)
	{
	    Intent intent = new Intent();
	    intent.putExtra("text", (String)activity.locations.get(i));
	    activity.setResult(Activity.RESULT_OK, intent);
	    activity.finish();
	    Tracker.getInstance(activity).trackEvent("location:done");
	}
}
