/*
 * Passes a callback-style result into the share screen's onActivityResult.
 */
package com.taldetor.android.promo;

import android.app.Activity;
import android.content.Intent;

import com.taldetor.android.activity.ActivityResultListener;
import com.taldetor.android.util.Marker;

/**
 * Handed to the Facebook session check, which passes its outcome back to the share screen as an
 * activity result under the request code it was started with.
 */
class PromoDialogResultListener implements Marker, ActivityResultListener {

	final PromoSendActivity	activity;
	private final int		requestCode;
	private final Activity	caller;

	PromoDialogResultListener(PromoSendActivity activity, int requestCode, Activity caller) {
		this.activity = activity;
		this.requestCode = requestCode;
		this.caller = caller;
	}

	@Override
	public void onActivityResult(int code, int resultCode, Intent data) {
		// The code passed in is ignored and the request code fixed at construction is sent
		// instead, so the share screen matches the result to the request it started.
		activity.onActivityResult(requestCode, resultCode, data);
	}
}
