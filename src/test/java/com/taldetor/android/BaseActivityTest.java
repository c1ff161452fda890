/*
 * Drives BaseActivity against the stub server: the optional and forced update dialogs, the exit
 * dialog's links, and becoming a fan online and offline. freshContext resets SinContext around
 * every test and re-reads the preferences; the helpers read the next started activity's URI or
 * open the exit dialog with a back key.
 */
package com.taldetor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;

import com.taldetor.android.util.ResourceHelper;

import java.net.URLEncoder;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ContentHandler;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

	private SharedPreferences prefs;

	/**
	 * Runs before and after each test, so none inherits or leaks a started SinContext.
	 */
	@Before
	@After
	public void freshContext() {
		SinContextTest.reset();
		prefs = AppSettings.getPreferences(RuntimeEnvironment.getApplication());
	}

	private static BaseActivity start() {
		return Robolectric.buildActivity(BaseActivity.class).setup().get();
	}

	private static String opened(BaseActivity activity) {
		// Runs posted work first; getNextStartedActivity takes the intent, so each started
		// activity is read once.
		Await.idle();
		return shadowOf(activity).getNextStartedActivity().getDataString();
	}

	private static AlertDialog exitDialog(BaseActivity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The latest dialog of any kind, so this assumes the back key showed a new one.
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	@Test
	public void newerVersionInServerConfigShowsUpdateDialog() throws Exception {
		SinContext.getInstance().start(RuntimeEnvironment.getApplication());
		// The server config must be loaded before the activity starts, as it carries the newer
		// version.
		Await.until(() -> SinContext.getInstance().config != null);
		BaseActivity activity = start();
		Await.until(() -> ShadowAlertDialog.getLatestDialog() != null);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Goo 1.6 warps faster. Update now?", shadowOf(dialog).getMessage());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// URL-encoded as the last query parameter of the expected link.
		String referrer = "from=renlenex_goo&campaign=update&action=1&to=com.renlenex.goo";
		assertEquals("http://arcadehub.example/?app_short_name=goo&app_type=renlenex&app_package=com.renlenex.goo"
				+ "&promoQuery=com.renlenex.goo&configVersion=2&market=google&referrer=" + URLEncoder.encode(referrer, "UTF-8"),
				opened(activity));
		// The referrer is pinged asynchronously, so it is polled for.
		Await.until(() -> ContentHandler.pings.contains("referrals.example/app/referrer.php?" + referrer));
		// An optional update leaves the "expired" flag unset.
		assertFalse(prefs.getBoolean("expired", false));
	}

	@Test
	public void forcedUpdateStaysInForce() throws Exception {
		BaseActivity activity = start();
		// The config is handed in directly, without a server fetch: version code 7 with
		// forceUpdate set.
		activity.onConfigChange(new JSONObject("{categories:[{category:'renlenex',categoryItems:[{itemUri:'goo',"
				+ "versionCode:7,forceUpdate:true,message:'Goo 1.7 is required',marketQuery:'pub:Renlenex'}]}]}"));
		Await.until(() -> prefs.getBoolean("expired", false));
		AlertDialog forced = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// A forced update can't be dismissed: no cancel and no visible negative button.
		assertFalse(shadowOf(forced).isCancelable());
		assertEquals(View.GONE, forced.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		forced.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(opened(activity).contains("&promoQuery=pub:Renlenex&configVersion=2&market=google&referrer=from%3Drenlenex_goo%26campaign%3DforceUpdate"));

		// A new activity reads the stored expiry and shows the stored message; its link drops
		// configVersion and market, uses campaign updateMust, and the activity finishes.
		BaseActivity next = start();
		AlertDialog expired = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Goo 1.7 is required", shadowOf(expired).getMessage());
		assertFalse(shadowOf(expired).isCancelable());
		expired.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(opened(next).endsWith("&promoQuery=pub:Renlenex&referrer=from%3Drenlenex_goo%26campaign%3DupdateMust"));
		assertTrue(next.isFinishing());
	}

	@Test
	public void exitDialogOptionsOpenLinksAndSetFlags() throws Exception {
		SinContext.getInstance().start(RuntimeEnvironment.getApplication());
		Await.until(() -> SinContext.getInstance().config != null);
		BaseActivity activity = start();
		// Item 0 opens the category query from the config and sets exit_more_renlenex; item 1
		// opens the default query and sets exit_more.
		shadowOf(exitDialog(activity)).clickOnItem(0);
		assertTrue(opened(activity).endsWith("&promoQuery=renlenex_photo&promoKey=other_renlenex"));
		assertTrue(prefs.getBoolean("exit_more_renlenex", false));

		shadowOf(exitDialog(activity)).clickOnItem(1);
		assertTrue(opened(activity).endsWith("&promoQuery=pub:Renlenex&promoKey=other_games"));
		assertTrue(prefs.getBoolean("exit_more", false));

		exitDialog(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Await.idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void becomingFanCallsAddFanThenRateOpensMarket() throws Exception {
		// a plus in the address reaches the server as it was typed
		SinContext.getInstance().setPromoQuery("fan+" + System.nanoTime() + "@example.com");
		BaseActivity activity = start();
		exitDialog(activity).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		// The fan flag is set once the server answers, so it is polled.
		Await.until(() -> AppSettings.fan);
		assertTrue(prefs.getBoolean("fan", false));

		AlertDialog fanDialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The fan dialog's positive button opens the market page; a fan no longer sees the neutral
		// exit option.
		fanDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("market://details?id=com.renlenex.goo", opened(activity));
		assertEquals(View.GONE, exitDialog(activity).getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
	}

	@Test
	public void becomingFanOfflineShowsNoNetworkMessage() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network makes the device look offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		SinContext.getInstance().setPromoQuery("offline@example.com");
		BaseActivity activity = start();
		exitDialog(activity).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		Await.until(() -> ShadowToast.getLatestToast() != null);
		// The toast text comes from the msg_no_network_description resource, and the fan flag
		// stays off.
		assertEquals(activity.getString(ResourceHelper.getStringId(activity, "msg_no_network_description")), ShadowToast.getTextOfLatestToast());
		assertFalse(AppSettings.fan);
	}
}
