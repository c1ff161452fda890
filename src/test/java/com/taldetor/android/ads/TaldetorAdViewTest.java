/*
 * Checks the ad view that holds one child slot per ad source. postAd reads the ad_provider name
 * from JSON and builds the views that provider needs, each at its fixed index, with plain Views
 * filling unused slots. The Mobclix listener switches the shown child by failure code, the house
 * banner reloads when keywords change, and stopAd tears down the third-party views. Each test gets
 * a fresh activity and ad view from setUp.
 */
package com.taldetor.android.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import com.google.ads.AdView;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;
import com.taldetor.android.SinContext;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaldetorAdViewTest {
	private Activity activity;
	private TaldetorAdView adView;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		adView = new TaldetorAdView(activity);
	}

	/**
	 * Posts an ad description naming the provider, with TALDETOR as the fallback, then idles the
	 * main looper so the posted work has run before any assertion.
	 */
	private void start(AdProvider provider) throws Exception {
		AdUtils.postAd(adView, AdProvider.TALDETOR, new JSONObject().put("ad_provider", provider.name()), new Handler(Looper.getMainLooper()));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Lists the children's simple class names in order, so the whole slot layout compares as one
	 * string.
	 */
	private String children() {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < adView.getChildCount(); i++) {
			names.append(adView.getChildAt(i).getClass().getSimpleName()).append(' ');
		}
		return names.toString().trim();
	}

	@Test
	public void eachProviderNamedByTheAppExtDataBuildsItsViewsAtTheirOrdinals() throws Exception {
		start(AdProvider.MOBCLIX_ALL);
		// Three slots in order: house banner, AdView, then the Mobclix view. A provider that is
		// left out keeps its slot as a plain View, so the others keep their indices.
		assertEquals("TaldetorBannerView AdView MobclixMMABannerXLAdView", children());
		start(AdProvider.MOBCLIX_TALDETOR);
		assertEquals("TaldetorBannerView View MobclixMMABannerXLAdView", children());
		start(AdProvider.MOBCLIX_ADMOB);
		assertEquals("View AdView MobclixMMABannerXLAdView", children());
		start(AdProvider.MOBCLIX);
		assertEquals("View View MobclixMMABannerXLAdView", children());
		start(AdProvider.ADMOB);
		// ADMOB alone builds a single AdView and no placeholders; NONE below builds nothing.
		assertEquals("AdView", children());
		start(AdProvider.NONE);
		assertEquals("", children());
		// With no ad_provider key, the provider passed to postAd, TALDETOR, is used.
		AdUtils.postAd(adView, AdProvider.TALDETOR, new JSONObject(), new Handler(Looper.getMainLooper()));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("TaldetorBannerView", children());
		assertEquals(AdProvider.TALDETOR, adView.provider);
	}

	@Test
	public void mobclixFailureCodesFlipToTheAdmobOrHouseChild() throws Exception {
		start(AdProvider.MOBCLIX_ALL);
		MobclixListener listener = new MobclixListener(adView);
		listener.onSuccessfulLoad(null);
		// A successful load shows the Mobclix child at index 2.
		assertEquals(AdProvider.MOBCLIX.ordinal(), adView.getDisplayedChild());
		// Code -750 switches to the AdView slot and -1006 to the house banner;
		// onOpenAllocationLoad with -750 makes the same switch and returns true.
		listener.onFailedLoad(null, -750);
		assertEquals(AdProvider.ADMOB.ordinal(), adView.getDisplayedChild());
		listener.onFailedLoad(null, -1006);
		assertEquals(AdProvider.TALDETOR.ordinal(), adView.getDisplayedChild());
		assertTrue(listener.onOpenAllocationLoad(null, -750));
		assertEquals(AdProvider.ADMOB.ordinal(), adView.getDisplayedChild());

		// Without an AdMob view the AdMob code leaves the Mobclix child shown.
		start(AdProvider.MOBCLIX_TALDETOR);
		// The listener still refers to the same adView, which start() has refilled with a plain
		// View in the AdView slot.
		listener.onSuccessfulLoad(null);
		listener.onFailedLoad(null, -750);
		assertEquals(AdProvider.MOBCLIX.ordinal(), adView.getDisplayedChild());
		// Returns false when there is no AdView to switch to.
		assertFalse(listener.onOpenAllocationLoad(null, -750));
	}

	/**
	 * Idles the looper and polls up to 500 times, 20 ms apart, about ten seconds in all. It
	 * returns the pixel at (5, 5) once a drawable exists and that pixel differs from previous. On
	 * timeout it returns previous, so the caller's assertEquals fails.
	 */
	private int shownColor(TaldetorBannerView banner, int previous) throws Exception {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (banner.getDrawable() != null) {
				int color = ((BitmapDrawable) banner.getDrawable()).getBitmap().getPixel(5, 5);
				if (color != previous) {
					return color;
				}
			}
			Thread.sleep(20);
		}
		return previous;
	}

	@Test
	public void houseBannerAsksWithTheCurrentKeywordsAndShowsTheServedBanner() throws Exception {
		// The category set here is sent with the house banner's first request.
		SinContext.getInstance().setCategory("funny art");
		start(AdProvider.TALDETOR);
		TaldetorBannerView banner = (TaldetorBannerView) adView.getChildAt(0);
		// Passing 0 as previous accepts the first banner drawn.
		int art = shownColor(banner, 0);
		assertEquals(0xFFCC3366, art);
		// Changing keywords makes the banner load again; waiting for a colour unlike the first
		// proves that a new banner was drawn.
		adView.setKeywords("puzzle,cats");
		assertEquals(0xFF3366CC, shownColor(banner, art));
	}

	@Test
	public void stopAdStopsMobclixAndDestroysAdmob() throws Exception {
		start(AdProvider.MOBCLIX_ALL);
		AdView admob = (AdView) adView.getChildAt(1);
		MobclixMMABannerXLAdView mobclix = (MobclixMMABannerXLAdView) adView.getChildAt(2);
		// stopAd must pause the Mobclix view, destroy the AdView and clear the ad view's reference
		// to it.
		AdUtils.stopAd(activity, adView);
		assertTrue(mobclix.paused);
		assertTrue(admob.destroyed);
		assertNull(adView.admobView);
	}
}
