/*
 * Finds starting crop windows for a picture and puts them on a CropImageView. The same instance
 * runs twice. First, on a job thread, a null windows field triggers detection and a post to the
 * activity's handler. Then, on the handler's thread, the non-null field selects the step that
 * builds the highlights. InitVer3Runnable also uses defaultWindow and findFaces on their own.
 */
package com.taldetor.android.photo.crop;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.FaceDetector;

import com.taldetor.android.util.PrefsHelper;

import garteto.res.StringIds;

/**
 * Job of the face detection step: on the job thread it looks for faces (unless detectFaces is
 * off), then posts itself to put a crop window on each face, or one default window, on the view.
 */
class FaceDetectCallback implements Runnable {
    private static final int MAX_FACES = 3;

    private final CropImage activity;
    /**
     * Null until the first run. An empty array means no face was found; it still counts as done,
     * so the second run goes on to the view.
     */
    private RectF[]         windows;

    FaceDetectCallback(CropImage activity) {
        this.activity = activity;
    }

    public void run() {
        if (windows == null) {
            Bitmap bitmap = activity.sourceBitmap;
            windows = activity.detectFaces ? findFaces(bitmap, activity.aspectX, activity.aspectY) : new RectF[0];
            activity.handler.post(this);
            return;
        }
        CropImageView view = activity.cropImageView;
        int width = activity.sourceBitmap.getWidth();
        int height = activity.sourceBitmap.getHeight();
        // When no face is found, one default window is used, so the view always gets at least one
        // highlight.
        RectF[] areas = windows.length > 0 ? windows
                : new RectF[] { defaultWindow(width, height, activity.aspectX, activity.aspectY) };
        for (RectF area : areas) {
            CropHighlight highlight = new CropHighlight(view);
            highlight.setup(view.getImageMatrix(), new Rect(0, 0, width, height), area,
                    activity.aspectX != 0 && activity.aspectY != 0);
            view.addHighlight(highlight);
        }
        // With several faces the user picks one by tapping it (CropImageView select mode).
        activity.cropSelectMode = areas.length > 1;
        if (areas.length == 1) {
            // With a single window, it becomes the crop window and is focused at once, with no tap
            // needed to choose it.
            activity.cropWindow = view.highlights.get(0);
            activity.cropWindow.setFocused(true);
        } else {
            PrefsHelper.showMessage(activity, activity.getString(StringIds.crop_multiface_crop_help));
        }
        view.invalidate();
    }

    /**
     * Centred window of 4/5 of the shorter side, narrowed to aspectX:aspectY when both are set.
     */
    static RectF defaultWindow(int width, int height, int aspectX, int aspectY) {
        // Example: 1000x600 at 16:9 gives cropWidth 600 * 4 / 5 = 480 and cropHeight 480 * 9 / 16
        // = 270, placed at (260, 165).
        int cropWidth = Math.min(width, height) * 4 / 5;
        int cropHeight = cropWidth;
        if (aspectX != 0 && aspectY != 0) {
            // The longer ratio side keeps the full length and the other is shortened with integer
            // division, so the window never exceeds 4/5 of the shorter picture side.
            if (aspectX > aspectY) {
                cropHeight = cropWidth * aspectY / aspectX;
            } else {
                cropWidth = cropHeight * aspectX / aspectY;
            }
        }
        int x = (width - cropWidth) / 2;
        int y = (height - cropHeight) / 2;
        return new RectF(x, y, x + cropWidth, y + cropHeight);
    }

    /**
     * Runs the platform face detector on a copy at most 256 pixels wide and returns a window
     * around each face found, in picture pixels.
     */
    static RectF[] findFaces(Bitmap bitmap, int aspectX, int aspectY) {
        // The copy is at most 256 pixels wide; narrower pictures are used at scale 1.
        float scale = Math.max(1F, bitmap.getWidth() / 256F);
        // The width is rounded down to an even number, which the platform FaceDetector requires.
        int width = ((int) (bitmap.getWidth() / scale)) & ~1;
        int height = (int) (bitmap.getHeight() / scale);
        // The scale is recomputed from the rounded width so face positions map back to the full
        // picture. For example, 255 wide gives width 254 and scale 255 / 254, about 1.004.
        scale = (float) bitmap.getWidth() / width;
        // RGB_565 is the bitmap config the platform face detector accepts.
        Bitmap small = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        new Canvas(small).drawBitmap(bitmap, null, new Rect(0, 0, width, height), null);
        FaceDetector.Face[] faces = new FaceDetector.Face[MAX_FACES];
        // count is at most MAX_FACES, and only the first count slots of faces are filled.
        int count = new FaceDetector(width, height, MAX_FACES).findFaces(small, faces);
        small.recycle();

        RectF[] windows = new RectF[count];
        PointF mid = new PointF();
        for (int i = 0; i < count; i++) {
            faces[i].getMidPoint(mid);
            // Each half side is one eye distance scaled back to picture pixels, but never less
            // than 10 pixels.
            float halfWidth = Math.max(faces[i].eyesDistance() * scale, 10F);
            float halfHeight = halfWidth;
            if (aspectX != 0 && aspectY != 0) {
                if (aspectX > aspectY) {
                    halfHeight = halfWidth * aspectY / aspectX;
                } else {
                    halfWidth = halfHeight * aspectX / aspectY;
                }
            }
            // Clamping the half sizes and then the centre keeps every window inside the picture. A
            // face centred at x = 5 with half width 40 is moved to x = 40, so its window spans 0
            // to 80.
            halfWidth = Math.min(halfWidth, bitmap.getWidth() / 2F);
            halfHeight = Math.min(halfHeight, bitmap.getHeight() / 2F);
            float x = Math.min(Math.max(mid.x * scale, halfWidth), bitmap.getWidth() - halfWidth);
            float y = Math.min(Math.max(mid.y * scale, halfHeight), bitmap.getHeight() - halfHeight);
            windows[i] = new RectF(x - halfWidth, y - halfHeight, x + halfWidth, y + halfHeight);
        }
        return windows;
    }
}
