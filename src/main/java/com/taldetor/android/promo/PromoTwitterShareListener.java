/*
 * Forwards a button tap to PromoSendActivity's Twitter sharing.
 */
package com.taldetor.android.promo;

import android.view.View;

/**
 * Shares the app on Twitter.
 */
class PromoTwitterShareListener implements View.OnClickListener {

	final PromoSendActivity activity;

	PromoTwitterShareListener(PromoSendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.shareViaTwitter();
	}
}
