/*
 * Unlike the other goo tests, this one drives the real crop screen instead of faking its result.
 * The crop activity class is looked up by the name in the intent the goo screen started, and that
 * activity is built from the same intent. Its waitFor advances the main looper clock while
 * sleeping, so timed UI work and background loads can both finish. It waits at most 600 rounds of
 * about 20 ms sleep each, plus a 10 ms looper advance.
 */
package com.torvifen.goo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import garteto.res.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The README's start command, not part of the test run: mvn -B test -Dtest=StartApp -Dpicture=/path/to.png
 * Opens GooActivity with the picture in the "path" extra (as the studio app does), answers its crop
 * screen by pressing Save there, waits until the picture is in the goo view, and writes the screen
 * (target/screen.png) and the goo view's frame as the app captures it (target/goo-frame.png).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		String picture = System.getProperty("picture");
		// The run needs the picture system property and fails at once with a usage hint if it is
		// missing.
		assertNotNull("give the picture: -Dpicture=/path/to.png", picture);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The path is made absolute, so relative command-line paths work no matter which directory
		// the activity resolves against.
		Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("path", new File(picture).getAbsolutePath());
		GooActivity goo = Robolectric.buildActivity(GooActivity.class, intent).setup().get();

		// setup() has already run create and resume, so the crop request is queued by the time it
		// is read here.
		ShadowActivity.IntentForResult crop = shadowOf(goo).getNextStartedActivityForResult();
		assertNotNull("the crop screen opens first", crop);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cropClass = (Class<? extends Activity>) Class.forName(crop.intent.getComponent().getClassName());
		// The crop screen is built as a separate activity from the very intent the goo screen
		// issued.
		Activity cropScreen = Robolectric.buildActivity(cropClass, crop.intent).setup().get();
		// Save does nothing until the crop window is set up: press it until the screen closes
		waitFor(() -> cropScreen.findViewById(ResourceIds.sin_photo_crop_image_save).performClick() && cropScreen.isFinishing());
		// Hands the crop screen's own result code and intent back to the goo screen.
		shadowOf(goo).receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
		waitFor(() -> !goo.isLoading);

		View screen = goo.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		// Draws the decor view into an ARGB bitmap of its full size; the goo view's frame is
		// captured separately below.
		screen.draw(new Canvas(shot));
		write(shot, "target/screen.png");
		// FrameCapture reads the frame the goo view rendered, at the view's size.
		Bitmap frame = FrameCapture.createBitmap(goo.gooView.getWidth(), goo.gooView.getHeight());
		assertNotNull("the goo view has a frame", frame);
		write(frame, "target/goo-frame.png");
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(20);
		}
		// The condition is checked once more after the last round, so a success on the final round
		// still passes.
		assertTrue("timed out", condition.getAsBoolean());
	}

	private static void write(Bitmap bitmap, String path) throws IOException {
		// The path is relative to the working directory, and FileOutputStream throws if the target
		// folder does not exist.
		try (FileOutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("wrote " + new File(path).getAbsolutePath() + " " + bitmap.getWidth() + "x" + bitmap.getHeight());
	}
}
