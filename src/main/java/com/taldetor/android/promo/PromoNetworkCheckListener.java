/*
 * Handles the "more" button on the promo screen and checks connectivity before it opens the
 * other-games screen.
 */
package com.taldetor.android.promo;

import android.view.View;

import com.taldetor.android.util.DialogUtil;
import com.taldetor.android.util.MediaUtil;
import garteto.res.StringIds;

/**
 * "More" opens the other-games screen when online; offline it shows the network dialog instead.
 */
class PromoNetworkCheckListener implements View.OnClickListener {

	final PromoActivity activity;

	PromoNetworkCheckListener(PromoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {

		// Offline, the dialog's positive button goes through DialogUtil to the wireless settings,
		// and the negative button only closes it.
		if (MediaUtil.isOnline(activity))
			activity.openOtherGames();
		else
			DialogUtil.showDialog(activity, StringIds.gen_network_failed, StringIds.gen_network_enable_msg, StringIds.gen_network_settings, StringIds.gen_close, android.R.drawable.ic_dialog_info);
	}
}
