/*
 * Turns a tap in the Facebook chooser into a share call on PromoSendActivity, naming the target as
 * a string.
 */
package com.taldetor.android.promo;

import android.content.DialogInterface;

/**
 * Chooser item 0 posts on the user's wall, item 1 sends to friends.
 */
class PromoFbShareListener implements DialogInterface.OnClickListener {

	final PromoSendActivity activity;

	PromoFbShareListener(PromoSendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any index other than 0 sends "friends", including the negative indexes Android uses for
		// dialog buttons.
		activity.shareViaFacebook(which == 0 ? "wall" : "friends");
	}
}
