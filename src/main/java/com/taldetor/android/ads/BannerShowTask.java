/*
 * Carries the image and click url from the loading thread and passes them to show when run.
 */
package com.taldetor.android.ads;

import android.graphics.drawable.Drawable;

/**
 * Changes the banner view, so it runs on the UI thread.
 */
class BannerShowTask implements Runnable {
	private final TaldetorBannerView banner;
	private final Drawable image;
	private final String clickUrl;

	BannerShowTask(TaldetorBannerView banner, Drawable image, String clickUrl) {
		this.banner = banner;
		this.image = image;
		this.clickUrl = clickUrl;
	}

	@Override
	public void run() {
		banner.show(image, clickUrl);
	}
}
