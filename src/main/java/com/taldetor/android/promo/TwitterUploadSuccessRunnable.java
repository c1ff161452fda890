/*
 * Shows a short toast for a finished Twitter upload, as a Runnable that can be posted to the UI
 * thread.
 */
package com.taldetor.android.promo;

import android.widget.Toast;

import garteto.res.StringIds;

class TwitterUploadSuccessRunnable implements Runnable {

	final PromoSendActivity activity;

	TwitterUploadSuccessRunnable(PromoSendActivity activity) {
		this.activity = activity;
	}

	public void run() {
		Toast.makeText(activity, StringIds.sin_share_upload_to_twitter_success, Toast.LENGTH_SHORT).show();
	}
}
