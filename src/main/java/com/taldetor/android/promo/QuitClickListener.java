/*
 * Ends the promo screen when the user picks quit, and records a page view.
 */
package com.taldetor.android.promo;

import android.app.Activity;
import android.view.View;

import com.taldetor.android.util.Tracker;

/**
 * Closes the promo screen with RESULT_OK, telling the host that the user chose to quit.
 */
class QuitClickListener implements View.OnClickListener {

	final PromoActivity activity;

	QuitClickListener(PromoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {

		activity.setResult(Activity.RESULT_OK);
		activity.finish();

		// finish() only schedules the close, so tracking after it still runs on the live activity.
		Tracker.getInstance(activity).track("promo:quit");
	}
}
