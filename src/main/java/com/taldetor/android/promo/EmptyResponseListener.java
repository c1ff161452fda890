/*
 * JSON callback that ignores both success and error, used for the referrer requests whose
 * responses PromoSendActivity does not need.
 */
package com.taldetor.android.promo;

import org.json.JSONObject;

import com.taldetor.android.net.JsonCallback;

class EmptyResponseListener implements JsonCallback {

	final PromoSendActivity activity;

	EmptyResponseListener(PromoSendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject response) {}

	@Override
	public void onError(JSONObject response, Exception ex) {}
}
