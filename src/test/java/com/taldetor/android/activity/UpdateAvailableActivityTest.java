/*
 * Checks that the update screen shows the session's update title and message in an AlertDialog.
 * The positive button must then open the update page and finish the screen, and a referral ping
 * must reach the stub server. The test waits first for the session to hold that data, because the
 * screen reads it when it starts.
 */
package com.taldetor.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.taldetor.android.Await;
import com.taldetor.android.api.model.JsonModel;

import garteto.session.AppSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.ContentHandler;

@RunWith(RobolectricTestRunner.class)
public class UpdateAvailableActivityTest {

	@Test
	public void showsSessionUpdateAndOpensUpdatePage() throws Exception {
		// The session's app extension data must exist and carry a title before the screen is
		// built.
		Await.until(() -> AppSession.getInstance().getAppExt() != null && AppSession.getInstance().getAppExt().getTitle() != null);
		JsonModel update = AppSession.getInstance().getAppExt();
		UpdateAvailableActivity screen = Robolectric.buildActivity(UpdateAvailableActivity.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(update.getTitle(), shadowOf(dialog).getTitle().toString());
		assertEquals(update.getMessage(), shadowOf(dialog).getMessage().toString());

		// The positive button starts the page and finishes the screen; Await.idle lets posted work
		// run first.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Await.idle();
		Intent page = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		// Only the prefix is fixed: the page address must carry the app's short name, type,
		// package, promo query and config version as query parameters.
		assertTrue(page.getDataString().startsWith("http://arcadehub.example/?app_short_name=goo&app_type=renlenex&app_package=com.renlenex.goo&promoQuery=com.renlenex.goo&configVersion=2"));
		assertTrue(screen.isFinishing());
		// The stub server's record of pings is polled until the update campaign's referral ping
		// appears.
		Await.until(() -> ContentHandler.pings.contains("referrals.example/app/referrer.php?from=renlenex_goo&campaign=update&action=1&to=com.renlenex.goo"));
	}
}
