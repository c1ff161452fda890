/*
 * Click handler that forwards every click to PromoSendActivity.shareViaEmail.
 */
package com.taldetor.android.promo;

import android.view.View;

/**
 * Shares the app by email.
 */
class PromoEmailShareListener implements View.OnClickListener {

	final PromoSendActivity activity;

	PromoEmailShareListener(PromoSendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.shareViaEmail();
	}
}
