/*
 * Runs off the UI thread to pick one crop window in picture pixels, using only the first face when
 * several are found, or the default window when none are. It stores a CropCallback in
 * activity.callback and posts it to the activity's handler, so the window is applied on that
 * handler's thread.
 */
package com.taldetor.android.photo.crop;

import android.graphics.Bitmap;
import android.graphics.RectF;

/**
 * Background step of CropImageVer3: finds the crop window (the first face, else the default
 * window) and posts it as the activity's callback.
 */
class InitVer3Runnable implements Runnable {
    private final CropImageVer3 activity;

    InitVer3Runnable(CropImageVer3 activity) {
        this.activity = activity;
    }

    public void run() {
        Bitmap bitmap = activity.bitmap;
        RectF[] faces = activity.detectFaces ? FaceDetectCallback.findFaces(bitmap, activity.aspectX, activity.aspectY)
                : new RectF[0];
        RectF area = faces.length > 0 ? faces[0]
                : FaceDetectCallback.defaultWindow(bitmap.getWidth(), bitmap.getHeight(), activity.aspectX, activity.aspectY);
        activity.callback = new CropCallback(activity, area);
        activity.handler.post(activity.callback);
    }
}
