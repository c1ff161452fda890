/*
 * Exit button handler for PromoSendActivity: it returns RESULT_OK, unlike the cancel button, then
 * finishes the activity and tracks "promoSend:exit".
 */
package com.taldetor.android.promo;

import android.app.Activity;
import android.view.View;

import com.taldetor.android.util.Tracker;

class ExitClickListener implements View.OnClickListener {

	final PromoSendActivity activity;

	ExitClickListener(PromoSendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		activity.setResult(Activity.RESULT_OK);
		activity.finish();

		Tracker.getInstance(activity).track("promoSend:exit");
	}
}
