/*
 * Drives GooActivity under Robolectric the way a user and the studio app would. start builds the
 * screen with a generated picture in the "path" extra, and cropTo answers the crop screen it opens
 * (request 111) and waits for the load. The tests then click, touch, send keys and save through
 * the real views. waitFor polls a condition while draining the main looper, so results that worker
 * threads post back reach the activity. save goes through the quality dialog and decodes the file
 * named in the toast, and diff compares patches of that output against the source to tell a warped
 * region from an untouched one.
 */
package com.torvifen.goo;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.taldetor.android.photo.crop.CropImage;
import com.taldetor.android.photo.dialog.CancelDialogActivity;

import garteto.res.ResourceIds;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** The goo screen's features, driven through GooActivity as the studio app and a user would. */
@RunWith(RobolectricTestRunner.class)
public class GooActivityTest {

	/**
	 * Tests that restart the screen destroy this controller first and let start replace it;
	 * tearDown closes the last one.
	 */
	private ActivityController<GooActivity> ctl;
	private GooActivity act;
	/**
	 * The default 320x420 source with 20 px cells, written afresh by setUp before every test.
	 */
	private File src;
	/**
	 * The activity's SensorManager. A shadow accelerometer is added to it so that tilt events can
	 * be sent to the screen's listeners.
	 */
	private SensorManager sensors;

	@Before
	public void setUp() throws Exception {
		// The card is marked mounted before any test, so the screen's storage checks pass when
		// pictures are saved.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		src = picture("src.png", 320, 420, 20);
	}

	@After
	public void tearDown() {
		if (ctl != null)
			ctl.pause().stop().destroy();
	}

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Checkerboard over colour gradients, so any shift shows. */
	private static File picture(String name, int w, int h, int cell) throws Exception {
		// Each pixel takes one of two gradients, chosen by the parity of its cell. For example,
		// with w=320, h=420 and cell=20, pixel (25, 5) is in cell (1, 0), which is odd. It
		// therefore gets red 255 - 25*255/320 = 236, green 230 and blue 5*255/420 = 3.
		int[] px = new int[w * h];
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				px[y * w + x] = (x / cell + y / cell) % 2 == 0 ? Color.rgb(x * 255 / w, y * 255 / h, 30)
						: Color.rgb(255 - x * 255 / w, 230, y * 255 / h);
		// Saved as PNG, which is lossless, so decoding the file returns exactly these pixels (the
		// quality argument has no effect for PNG).
		Bitmap b = Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
		File f = new File(app().getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}

	/**
	 * Runs every task queued on the paused main looper, including ones posted from other threads
	 * before the call.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void waitFor(BooleanSupplier done) throws Exception {
		// Polls at most 2000 times with 10 ms sleeps, about 20 seconds. Each round drains the
		// looper so that posted callbacks can change the condition, and the assert fails the test
		// once i reaches 2000.
		for (int i = 0; !done.getAsBoolean(); i++) {
			assertTrue("timed out", i < 2000);
			Thread.sleep(10);
			idle();
		}
	}

	/**
	 * Drains the looper first, so that starts posted to it have happened, then pops the next
	 * activity started for a result, or null if there is none.
	 */
	private IntentForResult next() {
		idle();
		return shadowOf(act).getNextStartedActivityForResult();
	}

	private void start(boolean studio) {
		// Registering a package under the studio name makes the screen find the studio app
		// installed, which switches pick and share to the studio's intents.
		if (studio) {
			PackageInfo info = new PackageInfo();
			info.packageName = "com.renlenex.studio";
			shadowOf(app().getPackageManager()).installPackage(info);
		}
		ctl = Robolectric.buildActivity(GooActivity.class,
				new Intent(app(), GooActivity.class).putExtra("path", src.getPath())).setup();
		act = ctl.get();
		sensors = (SensorManager) act.getSystemService(Context.SENSOR_SERVICE);
		// The accelerometer is added after setup, before any test presses play; playAndStop
		// expects a listener on it by then.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
	}

	/** Answers the crop screen GooActivity opens with the given picture, then waits for the load. */
	private void cropTo(File picture) throws Exception {
		IntentForResult crop = next();
		// 111 is the crop request. pickAnotherPicture expects the same code again after a picture
		// is picked.
		assertEquals(111, crop.requestCode);
		assertEquals(CropImage.class.getName(), crop.intent.getComponent().getClassName());
		// The screen first loads the source itself; waiting for that load puts the crop result
		// after it.
		waitFor(() -> !act.isLoading);
		shadowOf(act).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("path", picture.getPath()));
		// This click lands while the cropped picture loads. openPictureCropsThenLoadsAtScreenRatio
		// expects the wait toast it raises.
		click(R.id.button_stop);
		waitFor(() -> !act.isLoading);
	}

	/**
	 * Start plus a crop answered with src itself, the common starting point of most tests.
	 */
	private void open(boolean studio) throws Exception {
		start(studio);
		cropTo(src);
	}

	private void click(int id) {
		// performClick returns true only if the view had a click listener, so a view without a
		// handler fails the test here.
		assertTrue(act.findViewById(id).performClick());
		idle();
	}

	private void touch(int action, float x, float y) {
		// Down time and event time are 0 and meta state is 0. The event goes straight to the goo
		// view, bypassing the window.
		act.gooView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	private void drag() {
		float w = act.gooView.getWidth(), h = act.gooView.getHeight();
		// A horizontal stroke along the middle row in 32 events: down at 20% of the width, 30
		// moves in 2% steps ending at 80%, then up at 80%.
		touch(ACTION_DOWN, w * 0.2f, h * 0.5f);
		for (int i = 1; i <= 30; i++)
			touch(ACTION_MOVE, w * (0.2f + 0.02f * i), h * 0.5f);
		touch(ACTION_UP, w * 0.8f, h * 0.5f);
	}

	private AlertDialog qualityDialog() {
		// Takes the most recent alert dialog and insists that it is showing and titled as the
		// quality dialog.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertEquals("Choose image quality", shadowOf(d).getTitle().toString());
		return d;
	}

	/** Save -> quality dialog -> the given button; returns the picture written to the gallery folder. */
	private Bitmap save(int which) throws Exception {
		// Clears earlier toasts, so the wait below can only end on the toast from this save.
		ShadowToast.reset();
		click(R.id.app_studio_panel);
		// The positive button saves at image size and the negative at screen size, as
		// saveAtScreenOrImageSize checks.
		qualityDialog().getButton(which).performClick();
		idle();
		// image size renders with progress
		if (which == AlertDialog.BUTTON_POSITIVE)
			assertTrue(((TextView) act.findViewById(R.id.tv_progress)).getText().toString().endsWith("completed."));
		// Saving runs off the main thread; the toast appears only once the file is written.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		String msg = ShadowToast.getTextOfLatestToast();
		assertTrue(msg, msg.startsWith("Image was stored to "));
		// "Image was stored to " is 20 characters long, so the rest of the message is the file
		// path.
		Bitmap b = BitmapFactory.decodeFile(msg.substring(20));
		assertNotNull(b);
		return b;
	}

	/** Mean channel difference over a 10x10 patch at (u, v), the source scaled to the result. */
	private static int diff(Bitmap result, File source, float u, float v) {
		// The source is scaled, with filtering, to the result's size, so the same (x, y) compares
		// corresponding points.
		Bitmap s = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(source.getPath()), result.getWidth(), result.getHeight(), true);
		// The patch starts at (u*width, v*height) and spans 10 pixels each way, so callers keep u
		// and v far enough from 1 for it to fit.
		int sum = 0, x0 = (int) (u * result.getWidth()), y0 = (int) (v * result.getHeight());
		for (int y = y0; y < y0 + 10; y++)
			for (int x = x0; x < x0 + 10; x++) {
				int a = result.getPixel(x, y), b = s.getPixel(x, y);
				sum += Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
						+ Math.abs(Color.blue(a) - Color.blue(b));
			}
		// Divides by 100 pixels times 3 channels to give the mean per-channel difference, from 0
		// to 255. For example, a sum of 6000 gives 20.
		return sum / 300;
	}

	@Test
	public void openPictureCropsThenLoadsAtScreenRatio() throws Exception {
		start(false);
		File square = picture("square.png", 1600, 1600, 80);
		cropTo(square);
		// the picture is loaded; meanwhile a click was refused with a wait message
		assertEquals(act.getString(R.string.toast_wait), ShadowToast.getTextOfLatestToast());
		// The path the crop answered with replaces the one from the start intent.
		assertEquals(square.getPath(), act.imagePath);
		assertTrue(act.gooView.renderer.hasBitmap());
		// scaled into 1024x1024, then cut to the 320:420 screen ratio
		assertEquals("780x1024", act.getImageResolution());
		// Once the picture is loaded, the save panel opens the quality dialog instead of refusing.
		click(R.id.app_studio_panel);
		qualityDialog();
	}

	@Test
	public void dragWarpsNearThePathOnly() throws Exception {
		open(false);
		drag();
		// Gives the render thread time to apply the drag before the frame is saved.
		Thread.sleep(300);
		Bitmap out = save(AlertDialog.BUTTON_POSITIVE);
		// The centre, where the stroke passed, must differ by more than 20. Patches near the
		// top-left and bottom-right corners, away from the stroke, must stay under 8.
		assertTrue(diff(out, src, 0.5f, 0.5f) > 20);
		assertTrue(diff(out, src, 0.05f, 0.05f) < 8);
		assertTrue(diff(out, src, 0.85f, 0.9f) < 8);
	}

	@Test
	public void playAndStop() throws Exception {
		open(false);
		// Play swaps the stop button in for the mode button, turns on alternate mode and registers
		// a sensor listener.
		click(R.id.button_onAir);
		assertEquals(View.VISIBLE, act.stopButton.getVisibility());
		assertEquals(View.GONE, act.modeButton.getVisibility());
		assertTrue(act.gooView.isAlternateMode());
		assertTrue(shadowOf(sensors).getListeners().size() > 0);
		click(R.id.button_stop);
		assertEquals(View.VISIBLE, act.modeButton.getVisibility());
		assertFalse(act.gooView.isAlternateMode());
		// a tap on the GL view over the play button plays again
		ctl.windowFocusChanged(true);
		// The window gains focus before the region is read, as it would on a device once the
		// screen shows.
		idle();
		// A tap at the centre of the GL view's clickable region acts like the play button.
		android.graphics.Rect r = act.gooView.clickableRegion.getRect();
		touch(ACTION_DOWN, r.centerX(), r.centerY());
		touch(ACTION_UP, r.centerX(), r.centerY());
		idle();
		assertTrue(act.gooView.isAlternateMode());
		assertEquals(View.VISIBLE, act.stopButton.getVisibility());
	}

	@Test
	public void tiltMovesTheMesh() throws Exception {
		open(false);
		click(R.id.button_onAir);
		// without tilt the mesh comes to rest
		Bitmap before = frame();
		// Each round compares the previous frame with a fresh one. The left operand is read before
		// the assignment replaces it, so the loop ends when two consecutive frames match. It
		// allows at most 30 rounds, 200 ms apart.
		for (int i = 0; !before.sameAs(before = frame()); i++) {
			assertTrue("never at rest", i < 30);
			Thread.sleep(200);
		}
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] {9f, 3f, 0f}).build());
		// The raw x reading of 9 is copied straight into gravityX.
		assertEquals(9f, act.gooView.gravityX, 0f);
		// An effectively final copy, so the lambda can hold on to the frame at rest.
		Bitmap rest = before;
		waitFor(() -> !rest.sameAs(frame()));
	}

	@Test
	public void freezeRestoreAndKeys() throws Exception {
		start(false);
		// The test crops to a picture with 28 px cells, distinct from src, so diffs are measured
		// against exactly what was loaded.
		File cropped = picture("cropped.png", 320, 420, 28);
		cropTo(cropped);
		drag();
		Thread.sleep(300);
		// Freeze keeps the warp: both the mode and the saved output show it.
		click(R.id.button_1);
		assertEquals(EffectMode.Freeze, act.gooView.mode);
		assertTrue(diff(save(AlertDialog.BUTTON_POSITIVE), cropped, 0.5f, 0.5f) > 20);
		// Restore reloads the picture, so after the wait the saved output matches the cropped
		// source again.
		click(R.id.button_2);
		waitFor(() -> !act.isLoading);
		// The unwarped frame, kept as the reference for the SPACE check below.
		Bitmap loaded = frame();
		assertTrue(diff(save(AlertDialog.BUTTON_POSITIVE), cropped, 0.5f, 0.5f) < 8);
		// SPACE shows the mesh back at rest at once, even after the loop has come to rest; A and S step the tilt
		drag();
		// The loop waits until the new drag shows in the frame and the view reports no pending
		// redraw, meaning the loop is idle.
		waitFor(() -> diff(frame(), cropped, 0.5f, 0.5f) > 20 && !act.gooView.needsRedraw);
		key(KeyEvent.KEYCODE_SPACE);
		assertTrue(loaded.sameAs(frame()));
		key(KeyEvent.KEYCODE_A);
		key(KeyEvent.KEYCODE_S);
		// Starting from no tilt reading, one A and one S leave each gravity component at 0.5.
		assertEquals(0.5f, act.gooView.gravityX, 0f);
		assertEquals(0.5f, act.gooView.gravityY, 0f);
	}

	private void key(int code) {
		// Only ACTION_DOWN is sent, through the activity's own dispatchKeyEvent.
		act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
	}

	private Bitmap frame() {
		// Reads the goo view's current rendered frame at the view's size.
		return FrameCapture.createBitmap(act.gooView.getWidth(), act.gooView.getHeight());
	}

	@Test
	public void pickAnotherPicture() throws Exception {
		open(false);
		click(R.id.button_reset);
		IntentForResult pick = next();
		// Without the studio, reset opens a system chooser that wraps an ACTION_GET_CONTENT
		// intent.
		assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
		assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) pick.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		// The first screen is closed before the rebuild, so that only one activity stays alive;
		// tearDown then closes the new controller.
		ctl.pause().stop().destroy();
		open(true);
		click(R.id.button_reset);
		pick = next();
		// With the studio installed, picking goes to the studio package under request 112. Its
		// result is passed on as "imagePath" to a new crop under 111.
		assertEquals(112, pick.requestCode);
		assertEquals("com.renlenex.studio", pick.intent.getComponent().getPackageName());
		File other = picture("other.png", 320, 420, 20);
		shadowOf(act).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("path", other.getPath()));
		IntentForResult crop = next();
		assertEquals(111, crop.requestCode);
		assertEquals(other.getPath(), crop.intent.getStringExtra("imagePath"));
	}

	@Test
	public void saveAtScreenOrImageSize() throws Exception {
		open(false);
		Bitmap screen = save(AlertDialog.BUTTON_NEGATIVE);
		// The negative button writes a picture of the screen's resolution, and the positive button
		// one of the image's resolution.
		assertEquals(act.getScreenResolution(), screen.getWidth() + "x" + screen.getHeight());
		Bitmap image = save(AlertDialog.BUTTON_POSITIVE);
		assertEquals(act.getImageResolution(), image.getWidth() + "x" + image.getHeight());
	}

	@Test
	public void studioActions() throws Exception {
		open(false);
		// Without the studio, this button offers to install it instead of saving.
		click(R.id.button_save_sd);
		AlertDialog install = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Install", install.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
		assertEquals("Later", install.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		ctl.pause().stop().destroy();
		open(true);
		click(R.id.button_pick);
		// The clip intent is started only after the picture has been written to its file, so the
		// test waits for it.
		waitFor(() -> shadowOf(act).peekNextStartedActivityForResult() != null);
		IntentForResult clip = next();
		assertEquals(113, clip.requestCode);
		assertEquals("com.taldetor.android.photo.MainActivity", clip.intent.getComponent().getClassName());
		assertTrue(new File(clip.intent.getStringExtra("path")).length() > 0);
		// Drains every other activity started so far, so that the share check below sees only the
		// share intent.
		while (shadowOf(act).getNextStartedActivity() != null)
			;
		click(R.id.button_share);
		// Share asks for quality as well; the negative button gives the screen-size file.
		qualityDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
		Intent share = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("com.renlenex.studio", share.getComponent().getPackageName());
		// The shared stream is a file Uri whose file must be non-empty.
		assertTrue(new File(((android.net.Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
	}

	@Test
	public void backOpensCancelDialog() throws Exception {
		open(false);
		key(KeyEvent.KEYCODE_BACK);
		IntentForResult back = next();
		// 114 is the cancel-dialog request. The same intent is answered three times below, each
		// time with a fresh dialog activity.
		assertEquals(114, back.requestCode);
		// The save button of the cancel dialog leads into the save flow, which starts with the
		// quality dialog.
		answerCancelDialog(back, ResourceIds.button_saveSDId);
		qualityDialog();
		answerCancelDialog(back, ResourceIds.button_cancelId);
		assertFalse(act.isFinishing());
		answerCancelDialog(back, ResourceIds.button_okId);
		assertTrue(act.isFinishing());
	}

	private void answerCancelDialog(IntentForResult back, int button) {
		// Builds the dialog activity from the screen's intent, presses the given button, and
		// passes the dialog's result code and intent back to the goo screen.
		CancelDialogActivity dialog = Robolectric.buildActivity(CancelDialogActivity.class, back.intent).setup().get();
		dialog.findViewById(button).performClick();
		assertTrue(dialog.isFinishing());
		shadowOf(act).receiveResult(back.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		idle();
	}

	@Test
	public void optionsPanelHidesAndShows() throws Exception {
		open(false);
		// performClick is used here instead of click, so the looper is not drained and the
		// animation is still running when checked.
		assertTrue(act.findViewById(R.id.button_hideOptions).performClick());
		assertTrue(act.isAnimating);
		assertEquals(View.GONE, act.leftPanel.getVisibility());
		assertEquals(View.VISIBLE, act.findViewById(R.id.button_showOptions).getVisibility());
		// Advancing the looper clock by one second lets the hide animation end; the right panel is
		// then left scrolled out to a negative X.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(act.isAnimating);
		assertTrue(act.rightPanel.getScrollX() < 0);
		click(R.id.button_showOptions);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, act.leftPanel.getVisibility());
		assertEquals(0, act.rightPanel.getScrollX());
		assertFalse(act.isAnimating);
	}

	@Test
	public void settingsReadOnResumeClamped() throws Exception {
		open(false);
		// Out-of-range values are stored: a width of 99, a height of 3 and a limit of 1.
		PreferenceManager.getDefaultSharedPreferences(act).edit().putString("pref_width", "99")
				.putString("pref_height", "3").putString("pref_disp_radius", "0.2").putString("pref_disp_limit", "1").commit();
		// Settings are reread on resume. Width 99 comes down to 40, height 3 goes up to 10, radius
		// 0.2 is kept as is, and limit 1 comes down to 0.05.
		ctl.pause().resume();
		assertEquals(40, act.gooView.width);
		assertEquals(10, act.gooView.height);
		assertEquals(0.2f, act.gooView.dispRadius, 0f);
		assertEquals(0.05f, act.gooView.dispLimit, 0f);
	}

	@Test
	public void cancelledCropKeepsTheLoadedPicture() throws Exception {
		start(false);
		IntentForResult crop = next();
		waitFor(() -> !act.isLoading);
		// A cancelled crop carries no intent. The screen must keep the source it had already
		// loaded, both the bitmap and imagePath.
		shadowOf(act).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
		waitFor(() -> !act.isLoading);
		assertTrue(act.gooView.renderer.hasBitmap());
		assertEquals(src.getPath(), act.imagePath);
	}
}
