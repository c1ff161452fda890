/*
 * Response callback for a profile update request. Both outcomes only write to the log, so a
 * failure has no effect on the user or the activity.
 */
package com.taldetor.android.promo;

import com.taldetor.android.SinLog;

import garteto.session.RequestController;
import garteto.session.ResponseCallback;

/**
 * Outcome of the profile update made with a new Facebook token; it is only logged.
 */
class GooListener implements ResponseCallback {

	final PromoSendActivity activity;

	GooListener(PromoSendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(RequestController request) {
		SinLog.debug(SinLog.tag, "profile updated");
	}

	@Override
	public void onFailure(RequestController request, Exception error) {
		SinLog.error(SinLog.tag, "profile update failed", error);
	}
}
