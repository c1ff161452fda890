/*
 * Starts the info dialog screen with title, description, message and icon extras, checks that each
 * lands in its view and that the left button is hidden, then closes it with the right button.
 */
package com.taldetor.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import garteto.res.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoDialogActivityTest {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void showsExtrasAndClosesOnOk() {
		Intent intent = new Intent().putExtra("title", "New levels").putExtra("desc", "Version 2")
				.putExtra("message", "Ten new puzzles").putExtra("iconUrl", "http://photos.example/img/app_logo.png");
		InfoDialogActivity info = Robolectric.buildActivity(InfoDialogActivity.class, intent).setup().get();
		assertEquals("New levels", text(info, ResourceIds.info_dialog_title_id));
		assertEquals("Version 2", text(info, ResourceIds.info_dialog_desc_id));
		assertEquals("Ten new puzzles", text(info, ResourceIds.info_dialog_body_text_id));
		// The icon is set as the view's background, and its bitmap must be 8 pixels wide, so a
		// missing or rescaled image fails here.
		BitmapDrawable icon = (BitmapDrawable) info.findViewById(ResourceIds.info_dialog_icon_id).getBackground();
		assertEquals(8, icon.getBitmap().getWidth());
		// No extra asks for the left button, so it stays GONE.
		assertEquals(View.GONE, info.findViewById(ResourceIds.info_dialog_left_button_id).getVisibility());

		// The right button finishes without setting OK, so the result code is RESULT_CANCELED.
		info.findViewById(ResourceIds.info_dialog_right_button_id).performClick();
		assertTrue(info.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(info).getResultCode());
	}
}
