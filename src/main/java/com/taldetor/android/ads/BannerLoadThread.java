/*
 * Does the network work off the UI thread and hands the result to BannerShowTask through
 * runOnUiThread, since views may be changed only there.
 */
package com.taldetor.android.ads;

import android.graphics.drawable.Drawable;

import com.taldetor.android.util.MediaUtil;

import org.json.JSONObject;

/**
 * Fetches the banner description ({"bannerUrl", "clickUrl"}) and its image; an empty answer shows nothing.
 */
class BannerLoadThread extends Thread {
	private final TaldetorBannerView banner;
	private final String url;

	BannerLoadThread(TaldetorBannerView banner, String url) {
		this.banner = banner;
		this.url = url;
	}

	@Override
	public void run() {
		JSONObject ad = MediaUtil.fetchJson(url);
		// On a failed fetch or without "bannerUrl" the view is left unchanged.
		if (ad == null || !ad.has("bannerUrl")) {
			return;
		}
		Drawable image = MediaUtil.loadDrawable(ad.optString("bannerUrl"), false);
		// clickUrl is null when absent, so taps then do nothing.
		banner.activity.runOnUiThread(new BannerShowTask(banner, image, ad.optString("clickUrl", null)));
	}
}
