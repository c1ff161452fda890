/*
 * Checks the account address prompt: it is prefilled from a device account, refuses an invalid
 * entry with a toast and shows a fresh prompt, and on a valid entry finishes with RESULT_OK,
 * returning the trimmed address as "accountEmail" and storing it in AppSettings.
 */
package com.taldetor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerActivityTest {

	private static EditText field(AlertDialog dialog) {
		// The dialog's custom view is the text field; the cast fails if that view changes.
		return (EditText) shadowOf(dialog).getView();
	}

	@Test
	public void refusesInvalidAddressThenReturnsValidOne() {
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("kim@example.com", "com.google"));
		AccountManagerActivity picker = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("kim@example.com", field(dialog).getText().toString());

		field(dialog).setText("kim at example");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs work the click posted to the main looper.
		Await.idle();
		assertEquals("User Name or Email is not valid. Please try again.", ShadowToast.getTextOfLatestToast());
		assertFalse(picker.isFinishing());
		// The retry prompt appears only after the main looper's clock moves on a second.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(dialog, retry);

		// Surrounding spaces must be trimmed from the result.
		field(retry).setText(" lee@example.org ");
		retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Await.idle();
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals("lee@example.org", shadowOf(picker).getResultIntent().getStringExtra("accountEmail"));
		assertEquals("lee@example.org", AppSettings.accountEmail);
	}
}
