/*
 * Checks the share screen, which shows one row per channel according to extras and installed apps.
 * The main test clicks SMS twice, then email, then Facebook. It checks the intents started, that
 * the reward dialog appears only on the first share, and that the share and statistics pings reach
 * the stub server, then leaves through the exit button. The other tests cover hidden channels with
 * cancel, and refusal to start without a target app.
 */
package com.taldetor.android.promo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.telephony.TelephonyManager;
import android.view.View;

import com.taldetor.android.Await;

import garteto.res.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.ContentHandler;

@RunWith(RobolectricTestRunner.class)
public class PromoSendActivityTest {

	private static PromoSendActivity open(Intent intent) {
		return Robolectric.buildActivity(PromoSendActivity.class, intent).setup().get();
	}

	private static int shown(Activity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	@Test
	public void sharesThroughTheAllowedChannelsAndExits() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// A resolver for ACTION_SEND gives the email channel a target app.
		ResolveInfo mail = new ResolveInfo();
		mail.activityInfo = new ActivityInfo();
		mail.activityInfo.packageName = "com.example.mail";
		mail.activityInfo.name = "Compose";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND), mail);
		// Phone state permission and a device id are in place before the screen is built.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		// Only Twitter is turned off by extra; the other three channels are shown without extras
		// asking for them.
		PromoSendActivity send = open(new Intent().putExtra("toApp", "tiletwist").putExtra("showTwitter", false));
		assertEquals(View.VISIBLE, shown(send, ResourceIds.send_email_layout));
		assertEquals(View.VISIBLE, shown(send, ResourceIds.send_sms_layout));
		assertEquals(View.VISIBLE, shown(send, ResourceIds.send_fb_layout));
		assertEquals(View.GONE, shown(send, ResourceIds.send_twitter_layout));

		send.findViewById(ResourceIds.send_sms_layout).performClick();
		Intent sms = shadowOf(send).getNextStartedActivity();
		// SMS goes out as an intent of the MMS/SMS type, with the share address for channel sms as
		// its body.
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals("http://apps.example/goo?c=sms&n=2", sms.getStringExtra("sms_body"));
		// rewards are on in the app's settings: the first share gives one, the next does not
		AlertDialog reward = ShadowAlertDialog.getLatestAlertDialog();
		// The first share shows the reward dialog.
		assertEquals("Congratulations!", shadowOf(reward).getTitle().toString());
		// A second SMS share starts the intent again but shows no new dialog, so the latest dialog
		// is still the same object.
		send.findViewById(ResourceIds.send_sms_layout).performClick();
		assertEquals(sms.getType(), shadowOf(send).getNextStartedActivity().getType());
		assertSame(reward, ShadowAlertDialog.getLatestAlertDialog());

		send.findViewById(ResourceIds.send_email_layout).performClick();
		Intent email = shadowOf(send).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, email.getAction());
		// The email text ends with a newline and the share address for channel email.
		assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).endsWith("\nhttp://apps.example/goo?c=email&n=2"));

		// Common prefix of the share referral ping; the channel name and action 1 are appended.
		String ping = "ads.example/share/referrer.php?from=renlenex_goo01&to=tiletwist&campaign=app_share_";
		// Both referral pings and the email channel statistics ping must be recorded.
		Await.until(() -> ContentHandler.pings.contains(ping + "email&action=1") && ContentHandler.pings.contains(ping + "sms&action=1")
				&& ContentHandler.pings.contains("ads.example/channelStatistics.php?act_own=32&socialType=android&appId=goo&channel=sendEmail"));

		send.findViewById(ResourceIds.send_fb_layout).performClick();
		// Facebook opens a dialog offering two choices.
		assertArrayEquals(new CharSequence[] { "Post on my wall", "Send to a friend" }, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());

		// The left button is the exit button here and finishes with RESULT_OK.
		send.findViewById(ResourceIds.info_dialog_left_button_id).performClick();
		assertTrue(send.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());
	}

	@Test
	public void cancelReturnsCanceledAndHiddenChannelsStayHidden() {
		// Facebook and the exit button are hidden through extras.
		PromoSendActivity send = open(new Intent().putExtra("toApp", "tiletwist").putExtra("showFB", false).putExtra("showExitButton", false));
		assertEquals(View.GONE, shown(send, ResourceIds.send_fb_layout));
		assertEquals(View.GONE, shown(send, ResourceIds.info_dialog_left_button_id));
		// The right button finishes with RESULT_CANCELED.
		send.findViewById(ResourceIds.info_dialog_right_button_id).performClick();
		assertTrue(send.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(send).getResultCode());
	}

	@Test
	public void refusesToStartWithoutTheTargetApp() {
		// Without the toApp extra, create() throws IllegalStateException.
		assertThrows(IllegalStateException.class, () -> Robolectric.buildActivity(PromoSendActivity.class, new Intent()).create());
	}
}
