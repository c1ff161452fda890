/*
 * Sends the user from the promo screen to the market listing of the promoted app, records the
 * click, and closes the screen.
 */
package com.taldetor.android.promo;

import android.view.View;

import com.taldetor.android.util.MediaUtil;
import com.taldetor.android.util.Tracker;

/**
 * Opens the market page of the shown app, with a referrer naming this app and the promo campaign.
 */
class PromoInstallListener implements View.OnClickListener {

	final PromoActivity activity;

	PromoInstallListener(PromoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {

		PromoApp app = activity.promoApp;
		// promoApp stays null until the promo has loaded, so a tap before then does nothing.
		if (app == null)
			return;

		// For example, appType "game", appId 7 and uid "abc" give
		// from=game_7&to=abc&campaign=promo&action=1.
		String referrer = "from=" + activity.appType + "_" + activity.appId + "&to=" + app.getAppUid() + "&campaign=promo&action=1";
		MediaUtil.openMarket(activity, app.getPackageName(), null, "", referrer, activity.appType, app.getAppUid());
		Tracker.getInstance(activity).trackEvent("clicks", "promo", "install", 1);
		activity.finish();
	}
}
