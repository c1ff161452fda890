/*
 * Receives AdMob ad lifecycle callbacks for a TaldetorAdView and only writes each one to the debug
 * log; no callback changes the owner view or retries a load.
 */
package com.taldetor.android.ads;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.taldetor.android.SinLog;

class TaldetorAdListener implements AdListener {
	final TaldetorAdView owner;
	
	TaldetorAdListener(TaldetorAdView owner) {
		this.owner = owner;
	}

	@Override
	public void onDismissScreen(Ad ad) {
		SinLog.debug("TaldetorAdView - ", "onDismissScreen() - ad:", ad);
	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
		// A failed AdMob load is logged and nothing else, so the flipper keeps whatever child it
		// was showing.
		SinLog.debug("TaldetorAdView - ", "onFailedToReceiveAd() - ad:", ad, " errorCode:", errorCode);
	}

	@Override
	public void onLeaveApplication(Ad ad) {
		SinLog.debug("TaldetorAdView - ", "onLeaveApplication() - ad:", ad);
	}

	@Override
	public void onPresentScreen(Ad ad) {
		SinLog.debug("TaldetorAdView - ", "onPresentScreen() - ad:", ad );
	}

	@Override
	public void onReceiveAd(Ad ad) {
		SinLog.debug("TaldetorAdView - ", "onReceiveAd() - ad:", ad);
	}
}
