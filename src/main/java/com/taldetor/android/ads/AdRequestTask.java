/*
 * When run, starts on the ad view the AdProvider that adConfig names, else the constructor's
 * provider.
 */
package com.taldetor.android.ads;

import org.json.JSONObject;

/**
 * Starts the provider the app ext data names under "ad_provider" (an AdProvider name), else the given one.
 */
public class AdRequestTask implements Runnable {
	private final AdProvider provider;
	private final JSONObject adConfig;
	private final TaldetorAdView adView;

	public AdRequestTask(AdProvider provider, JSONObject adConfig, TaldetorAdView adView) {
		this.provider = provider;
		this.adConfig = adConfig;
		this.adView = adView;
	}

	@Override
	public void run() {
		// valueOf needs an exact constant name; any other string throws IllegalArgumentException.
		adView.startProvider(AdProvider.valueOf(adConfig.optString("ad_provider", provider.name())));
	}
}
