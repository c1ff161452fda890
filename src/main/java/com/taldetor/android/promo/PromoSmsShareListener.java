/*
 * Forwards a button tap to PromoSendActivity's SMS sharing.
 */
package com.taldetor.android.promo;

import android.view.View;

/**
 * Shares the app by SMS.
 */
class PromoSmsShareListener implements View.OnClickListener {

	final PromoSendActivity activity;

	PromoSmsShareListener(PromoSendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.shareViaSms();
	}
}
