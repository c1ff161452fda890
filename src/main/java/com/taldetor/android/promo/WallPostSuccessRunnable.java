/*
 * Shows a short toast for a successful wall post, as a Runnable that can be posted to the UI
 * thread.
 */
package com.taldetor.android.promo;

import android.widget.Toast;

import garteto.res.StringIds;

class WallPostSuccessRunnable implements Runnable {

	final PromoSendActivity activity;

	WallPostSuccessRunnable(PromoSendActivity activity) {
		this.activity = activity;
	}

	public void run() {
		Toast.makeText(activity, StringIds.successful_wall_post, Toast.LENGTH_SHORT).show();
	}
}
