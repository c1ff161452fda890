/*
 * Background thread that walks PromoManager's app list and requests each app's icon and screenshot
 * through MediaUtil.loadImage, the same calls PromoActivity makes when it shows an app.
 */
package com.taldetor.android.promo;

import com.taldetor.android.util.MediaUtil;
import com.taldetor.android.SinContext;

/**
 * Thread that is aimed to preload images
 *
 */
class ImagePreloadThread extends Thread {

	final PromoManager manager;

	ImagePreloadThread(PromoManager manager) {

		super();
		this.manager = manager;
	}

	@Override
	public void run() {

		for (int i = 0; i < manager.promoApps.size(); i++) {
			PromoApp app = (PromoApp) manager.promoApps.get(i);

			SinContext.getInstance().getCrypto();

			String iconUrl = app.getIconUrl();
			String ssUrl = app.getScreenshotUrl();

			MediaUtil.loadImage(iconUrl, true);
			MediaUtil.loadImage(ssUrl, true);
		}
	}
}
