/*
 * Starts GooActivity under Robolectric with the session's adsEnabled setting set to "true" or
 * "false", then inspects the ad strip it builds. startWithAds writes the setting before the
 * activity is built, so the setting is already in place when setup runs. It then drains the main
 * looper, so work posted during setup has run before adContainer is read. tearDown closes
 * whichever controller the test left in ctl.
 */
package com.torvifen.goo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.taldetor.android.ads.AdProvider;
import com.taldetor.android.ads.TaldetorAdView;
import com.taldetor.android.ads.TaldetorBannerView;

import garteto.session.AppSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GooActivityAdsTest {

	/**
	 * Set by startWithAds; tearDown closes it only when a test got that far.
	 */
	private ActivityController<GooActivity> ctl;

	@After
	public void tearDown() {
		if (ctl != null)
			ctl.pause().stop().destroy();
	}

	private ViewGroup startWithAds(String adsEnabled) {
		// The setting is a string property on the shared session singleton, so it carries over
		// into the next test unless that test sets it again.
		AppSession.getInstance().getSettings().setProperty("adsEnabled", adsEnabled);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GooActivity.class).putExtra("path", "/sdcard/picture.jpg");
		// setup() takes the activity through create, start and resume, with the picture path in
		// the "path" extra.
		ctl = Robolectric.buildActivity(GooActivity.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return (ViewGroup) ctl.get().findViewById(R.id.adContainer);
	}

	@Test
	public void adsEnabledShowsTheStripWithTheHouseBannerAtItsOrdinal() {
		ViewGroup strip = startWithAds("true");
		assertEquals(View.VISIBLE, strip.getVisibility());
		TaldetorAdView adView = (TaldetorAdView) strip.getChildAt(0);
		assertEquals(AdProvider.TALDETOR, adView.provider);
		// The ad view holds one child per provider, placed at the enum ordinal. The house banner
		// must sit at TALDETOR's ordinal, and getCurrentView shows that this child is the one
		// displayed.
		assertTrue(adView.getChildAt(AdProvider.TALDETOR.ordinal()) instanceof TaldetorBannerView);
		assertEquals(adView.getChildAt(AdProvider.TALDETOR.ordinal()), adView.getCurrentView());
	}

	@Test
	public void adsDisabledHidesTheStrip() {
		ViewGroup strip = startWithAds("false");
		assertEquals(View.GONE, strip.getVisibility());
		// When ads are disabled, no ad view is added at all; the strip is not merely hidden.
		assertEquals(0, strip.getChildCount());
	}
}
