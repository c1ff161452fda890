/*
 * Shows a short toast that a share post failed, as a Runnable that a worker thread can hand to the
 * UI thread.
 */
package com.taldetor.android.promo;

import android.widget.Toast;

import garteto.res.StringIds;

class ShareFailedToastRunnable implements Runnable {

	final PromoSendActivity activity;

	ShareFailedToastRunnable(PromoSendActivity activity) {
		this.activity = activity;
	}

	public void run() {
		Toast.makeText(activity, StringIds.sin_share_post_failed, Toast.LENGTH_SHORT).show();
	}
}
