/*
 * Checks the promo flow against the stub server. PromoManager loads and caches the promo apps
 * first, because the screen picks the app it shows from that cache. The test checks the shown
 * app's name, description and images, then the install, quit and more buttons, each on a fresh
 * screen because each button finishes or leaves it. Last, it cuts the network and checks that
 * reloading falls back to the cached list.
 */
package com.taldetor.android.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.taldetor.android.Await;
import com.taldetor.android.activity.OtherGamesActivity;

import garteto.res.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ContentHandler;

@RunWith(RobolectricTestRunner.class)
public class PromoActivityTest {

	/**
	 * Every screen in the test gets the same app type, config version and app id extras.
	 */
	private static PromoActivity open() {
		Intent intent = new Intent().putExtra("appType", "game").putExtra("configVersion", "2").putExtra("appId", "goo01");
		return Robolectric.buildActivity(PromoActivity.class, intent).setup().get();
	}

	@Test
	public void showsServedAppThenInstallQuitMoreAndCache() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		PromoManager manager = PromoManager.getInstance();
		manager.loadPromoApps(app, "game", "2", "goo01");
		// The wait ends only once the cache holds an app that pickRandomApp can return.
		Await.until(() -> manager.hasCachedApps() && manager.pickRandomApp() != null);

		PromoActivity promo = open();
		assertEquals("Tile Twist", ((TextView) promo.findViewById(ResourceIds.promo_app_name_id)).getText().toString());
		assertEquals("Slide the tiles, free the picture.", ((TextView) promo.findViewById(ResourceIds.promo_app_desc_id)).getText().toString());
		// Icon and screenshot are set as view backgrounds; widths 8 and 16 tell the two images
		// apart.
		assertEquals(8, ((BitmapDrawable) promo.findViewById(ResourceIds.promo_app_icon).getBackground()).getBitmap().getWidth());
		assertEquals(16, ((BitmapDrawable) promo.findViewById(ResourceIds.promo_screenshot_iamge).getBackground()).getBitmap().getWidth());

		promo.findViewById(ResourceIds.promo_button_install_id).performClick();
		Intent market = shadowOf(promo).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// The referrer names this app as game_goo01, the target's short name, the promo campaign
		// and action 1, URL-encoded inside the market address.
		assertEquals("market://details?id=com.example.tiletwist&referrer=from%3Dgame_goo01%26to%3Dtiletwist%26campaign%3Dpromo%26action%3D1",
				market.getDataString());
		assertTrue(promo.isFinishing());
		// The matching referral ping is polled on the stub server's record.
		Await.until(() -> ContentHandler.pings.contains("referrals.example/app/referrer.php?from=game_goo01&to=tiletwist&campaign=promo&action=1"));

		// Install finished the last screen, so each button gets a new one.
		PromoActivity quit = open();
		quit.findViewById(ResourceIds.promo_button_quit_id).performClick();
		assertTrue(quit.isFinishing());
		// Quit finishes with RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(quit).getResultCode());

		PromoActivity more = open();
		more.findViewById(ResourceIds.promo_button_more_id).performClick();
		assertEquals(OtherGamesActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());

		// With no active network, the reload must fall back to the cached list, which still holds
		// the one served app.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		manager.loadPromoApps(app, "game", "2", "goo01");
		Await.until(() -> manager.promoApps.size() == 1);
		assertEquals("Tile Twist", manager.pickRandomApp().getAppName());
	}
}
