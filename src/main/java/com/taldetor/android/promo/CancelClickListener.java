/*
 * Cancel button handler for PromoSendActivity: returns RESULT_CANCELED to the caller, closes the
 * activity and tracks a "promoSend:cancel" event.
 */
package com.taldetor.android.promo;

import android.app.Activity;
import android.view.View;

import com.taldetor.android.util.Tracker;

class CancelClickListener implements View.OnClickListener {

	final PromoSendActivity activity;

	CancelClickListener(PromoSendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {

		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();

		Tracker.getInstance(activity).track("promoSend:cancel");
	}
}
