/*
 * Starts SinContext against the stub server and checks what it applies: config values, the
 * adRestart flag and an analytics event, then the user registration count stored in preferences
 * and AppSettings. reset gives each test a fresh instance and a device with blank operator names.
 */
package com.taldetor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SinContextTest {

	@Before
	@After
	public void freshContext() {
		reset();
	}

	/** A fresh SinContext; the one the app's start made stops telling its listeners. */
	static void reset() {
		// Listeners are cleared under the context's lock so the old instance has no one left to
		// tell.
		synchronized (SinContext.getInstance().lock) {
			SinContext.getInstance().listeners.clear();
		}
		SinContext.instance = null;
		// a device without SIM answers "" (Robolectric: null), as AddUserThread expects
		TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setNetworkOperatorName("");
		shadowOf(phone).setSimOperatorName("");
	}

	@Test
	public void startFetchesConfigAndAppliesIt() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SinContext sin = SinContext.getInstance();
		sin.start(app);
		// start works in the background; polled until the config arrives.
		Await.until(() -> sin.config != null);

		// These values come from the stub server's config.
		assertEquals("photo,warp,funny faces", sin.getCategory());
		assertEquals("pub:Renlenex", sin.getDefaultQuery());
		assertEquals("renlenex_photo", sin.getMarketQueryForCategory("renlenex"));
		// adRestart is private, so it is read by reflection.
		Field adRestart = SinContext.class.getDeclaredField("adRestart");
		adRestart.setAccessible(true);
		assertTrue(adRestart.getBoolean(sin));
		// The analytics event shows up as a log line under that tag.
		assertTrue(ShadowLog.getLogsForTag("GoogleAnalyticsTracker").stream()
				.anyMatch(log -> log.msg.equals("UA-0000000-1 event flow/start/start/1")));
	}

	@Test
	public void startRegistersUserAndStoresServerCounts() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// the user's email and name; an ampersand in the address stays part of it
		String shared = "ann" + System.nanoTime();
		SinContext.getInstance().setPromoQuery(shared + "&a@example.com");
		SinContext.getInstance().setPromoCode("Ann");
		// Zeroed so the wait below sees the count the server returns.
		AppSettings.registeredUsers = 0;
		int lastVersion = AppSettings.lastVersion;
		SinContext.getInstance().start(app);
		Await.until(() -> AppSettings.getPreferences(app).getInt("registeredUsers", -1) > 0);
		int users = AppSettings.getPreferences(app).getInt("registeredUsers", -1);
		assertEquals(users, AppSettings.registeredUsers);
		// Registering leaves the last version untouched.
		assertEquals(lastVersion, AppSettings.lastVersion);

		// A second start with another address sharing the same unique prefix must raise the count
		// by exactly one.
		reset();
		SinContext.getInstance().setPromoQuery(shared + "&b@example.com");
		SinContext.getInstance().start(app);
		Await.until(() -> AppSettings.getPreferences(app).getInt("registeredUsers", -1) == users + 1);
		assertEquals(users + 1, AppSettings.registeredUsers);
	}
}
