/*
 * Runnable that PromoSendActivity posts with runOnUiThread when it is offline, showing the
 * network-failure dialog through DialogUtil with an info icon.
 */
package com.taldetor.android.promo;

import com.taldetor.android.util.DialogUtil;
import garteto.res.StringIds;

class NetworkErrorDialogRunnable implements Runnable {

	final PromoSendActivity activity;

	NetworkErrorDialogRunnable(PromoSendActivity activity) {
		this.activity = activity;
	}

	public void run() {

		// Show an alert message
		DialogUtil.showDialog(activity, StringIds.gen_network_failed, StringIds.gen_network_enable_msg, StringIds.gen_network_settings, StringIds.gen_close, android.R.drawable.ic_dialog_info);
	}
}
