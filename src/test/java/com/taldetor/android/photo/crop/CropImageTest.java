/*
 * Runs the same scenarios against both crop screens: saving the default window, dragging it,
 * rotating, discarding, buffer input and output, and an unreadable path. Each screen is built with
 * a full set of extras on a PNG written in setUp, and every click or drag is followed by settle(),
 * which drains the main looper and the crop worker threads. saveAndCheck then compares the saved
 * image against the source, pixel by pixel at a given offset. Each scenario passes its own
 * expected offset, worked out from the 106 by 160 window.
 */
package com.taldetor.android.photo.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.taldetor.android.util.BitmapUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;

import garteto.res.ResourceIds;
import garteto.res.StringIds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Both crop screens started with the extras GooActivity puts, on a 200x300 picture. */
@RunWith(RobolectricTestRunner.class)
public class CropImageTest {
    private Context context;
    private Bitmap picture;
    private String picturePath;

    @Before
    public void setUp() throws Exception {
        // Storage is reported as mounted before any screen is built.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        context = RuntimeEnvironment.getApplication();
        picture = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 200; x++) {
                // Red follows x, green follows y and blue follows their mean, so a crop taken at
                // the wrong offset compares unequal.
                picture.setPixel(x, y, Color.rgb(x, y % 256, (x + y) / 2 % 256));
            }
        }
        picturePath = new File(context.getFilesDir(), "picture.png").getAbsolutePath();
        FileOutputStream out = new FileOutputStream(picturePath);
        // Lossless PNG, so decoding gives back exactly these pixels.
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    /**
     * With a null buffer, the result goes to a file under a crop folder in the cache dir;
     * otherwise the buffer map is passed in and the result comes back as a buffer. Face detection
     * is off, rotation starts at 0, and the 2:3 aspect sets the window's shape. The 1024 by 1024
     * limit is larger than any crop here, so results keep their size.
     */
    private Intent intent(Class<? extends Activity> screen, String path, HashMap buffer) {
        Intent intent = new Intent(context, screen);
        intent.putExtra("imagePath", path);
        if (buffer == null) {
            intent.putExtra("cacheFolder", new File(context.getCacheDir(), "crop").getAbsolutePath());
        } else {
            intent.putExtra("bufferData", buffer);
        }
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("degree", 0);
        intent.putExtra("scale", true);
        intent.putExtra("width", 1024);
        intent.putExtra("height", 1024);
        intent.putExtra("aspectX", 2);
        intent.putExtra("aspectY", 3);
        return intent;
    }

    /** Runs the main looper and waits for the crop jobs' threads until nothing is left to do. */
    private static void settle() throws InterruptedException {
        boolean busy = true;
        // Repeats while any crop thread was found, because a finished job can post work to the
        // looper that starts another.
        while (busy) {
            // idleFor also advances the clock by 100 ms, so delayed messages run as well.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            busy = false;
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (CropUtils.THREAD_NAME.equals(thread.getName())) {
                    // Waits for that thread to end; the loop then idles again to run what it
                    // posted.
                    thread.join();
                    busy = true;
                }
            }
        }
    }

    private Activity start(Class<? extends Activity> screen, Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    private static void click(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        settle();
    }

    private static CropHighlight window(Activity activity) {
        // The two screens keep the window in different places: on the activity for CropImage,
        // inside the crop view for CropImageVer3.
        return activity instanceof CropImage ? ((CropImage) activity).cropWindow : ((CropImageVer3) activity).cropView.window;
    }

    private static void drag(Activity activity, float dx, float dy) throws Exception {
        View view = activity.findViewById(ResourceIds.sin_crop_image_view);
        Rect r = window(activity).drawRect;
        long t = SystemClock.uptimeMillis();
        // Presses at the window's centre, moves by (dx, dy) and lifts, all with one timestamp, so
        // the three events form a single drag.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, r.centerX() + dx, r.centerY() + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, r.centerX() + dx, r.centerY() + dy, 0));
        settle();
    }

    /** Saves and checks the result is the part of source at (left, top), 106x160 (2:3 in 4/5 of 200). */
    private static Intent saveAndCheck(Activity activity, Bitmap source, int left, int top) throws Exception {
        click(activity, ResourceIds.sin_photo_crop_image_save);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        String path = result.getStringExtra("path");
        // A path extra means a file result; otherwise the bufferData map is decoded with
        // BitmapUtils.
        Bitmap saved = path != null ? BitmapFactory.decodeFile(path)
                : BitmapUtils.decodeBuffer((HashMap) result.getSerializableExtra("bufferData"), 0, 0, 0);
        // Worked size: the window spans 4/5 of the 200 wide side, 160, as its height, and at 2:3
        // its width is 160 * 2 / 3 = 106.67, cut to 106.
        assertEquals(106, saved.getWidth());
        assertEquals(160, saved.getHeight());
        // Every third pixel in both directions is compared, which is enough to catch an offset or
        // a scaled copy.
        for (int y = 0; y < 160; y += 3) {
            for (int x = 0; x < 106; x += 3) {
                assertEquals(source.getPixel(left + x, top + y), saved.getPixel(x, y));
            }
        }
        return result;
    }

    private void savesWindow(Class<? extends Activity> screen) throws Exception {
        // Centred window: left (200 - 106) / 2 = 47, top (300 - 160) / 2 = 70.
        Intent result = saveAndCheck(start(screen, intent(screen, picturePath, null)), picture, 47, 70);
        // Bytes 1 to 3 of a PNG file are the letters PNG from its signature, so the saved file
        // must be a PNG.
        assertEquals("PNG", new String(BitmapUtils.readBytes(result.getStringExtra("path")), 1, 3, "US-ASCII"));
    }

    private void dragMovesWindow(Class<? extends Activity> screen) throws Exception {
        Activity activity = start(screen, intent(screen, picturePath, null));
        // far right and down: the window stops at the picture's bottom-right corner
        drag(activity, 150, 250);
        // The window stops at left 200 - 106 = 94 and top 300 - 160 = 140.
        saveAndCheck(activity, picture, 200 - 106, 300 - 160);
    }

    private void rotateTurnsPicture(Class<? extends Activity> screen) throws Exception {
        Activity activity = start(screen, intent(screen, picturePath, null));
        // Rotate turns the picture a quarter clockwise, so the expected image is 300 by 200 with
        // turned(x, y) = picture(y, 299 - x).
        click(activity, ResourceIds.sin_photo_crop_image_rotate);
        Bitmap turned = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 300; x++) {
                turned.setPixel(x, y, picture.getPixel(y, 299 - x));
            }
        }
        // The window keeps its 106 by 160 size on the turned picture: centred across at (300 -
        // 106) / 2 = 97, and at top (200 - 160) / 2 = 20.
        saveAndCheck(activity, turned, (300 - 106) / 2, 20);
    }

    private void discardCancels(Class<? extends Activity> screen) throws Exception {
        Activity activity = start(screen, intent(screen, picturePath, null));
        click(activity, ResourceIds.sin_photo_crop_image_discard);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    private void bufferGivesBuffer(Class<? extends Activity> screen) throws Exception {
        // The buffer holds the same picture, so the expected offset matches the file case.
        HashMap<String, Object> buffer = BitmapUtils.saveToBuffer(context.getCacheDir().getPath(), "studio", picture, context);
        Intent result = saveAndCheck(start(screen, intent(screen, picturePath, buffer)), picture, 47, 70);
        // With buffer input, the result carries the buffer and no path.
        assertNull(result.getStringExtra("path"));
    }

    private void unreadableFails(Class<? extends Activity> screen) throws Exception {
        // The path names a file that was never written, so loading fails: a toast shows the
        // failure string and the screen finishes with result code 111.
        Activity activity = start(screen, intent(screen, new File(context.getFilesDir(), "none.png").getPath(), null));
        assertEquals(context.getString(StringIds.sin_photo_msg_faild), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals(111, shadowOf(activity).getResultCode());
    }

    /**
     * Each shared scenario runs once per screen class, so both screens are held to the same
     * results.
     */
    @Test public void cropImageSavesWindow() throws Exception { savesWindow(CropImage.class); }
    @Test public void cropImageDragMovesWindow() throws Exception { dragMovesWindow(CropImage.class); }
    @Test public void cropImageRotateTurnsPicture() throws Exception { rotateTurnsPicture(CropImage.class); }
    @Test public void cropImageDiscardCancels() throws Exception { discardCancels(CropImage.class); }
    @Test public void cropImageBufferGivesBuffer() throws Exception { bufferGivesBuffer(CropImage.class); }
    @Test public void cropImageUnreadableFails() throws Exception { unreadableFails(CropImage.class); }

    @Test public void cropActionWithOnlyADataUriLoadsThePicture() throws Exception {
        // A bare crop action with the picture as a file data URI and none of the other extras must
        // still load the full 200 by 300 source.
        Intent intent = new Intent("com.android.camera.action.CROP", Uri.fromFile(new File(picturePath)), context, CropImage.class);
        CropImage crop = (CropImage) start(CropImage.class, intent);
        assertEquals(200, crop.sourceBitmap.getWidth());
        assertEquals(300, crop.sourceBitmap.getHeight());
    }

    @Test public void ver3SavesWindow() throws Exception { savesWindow(CropImageVer3.class); }
    @Test public void ver3DragMovesWindow() throws Exception { dragMovesWindow(CropImageVer3.class); }
    @Test public void ver3RotateTurnsPicture() throws Exception { rotateTurnsPicture(CropImageVer3.class); }
    @Test public void ver3DiscardCancels() throws Exception { discardCancels(CropImageVer3.class); }
    @Test public void ver3BufferGivesBuffer() throws Exception { bufferGivesBuffer(CropImageVer3.class); }
    @Test public void ver3UnreadableFails() throws Exception { unreadableFails(CropImageVer3.class); }
}
