/*
 * Must run after the result is set: the view is cleared first so it no longer draws the bitmap,
 * and only then is the bitmap recycled.
 */
package com.taldetor.android.photo.crop;

import android.graphics.Bitmap;

/**
 * Frees the cut picture once the result is set: the view lets go of it, then it is recycled.
 */
class PostResultRunnable implements Runnable {
    private final CropImage activity;
    private final Bitmap    bitmap;

    PostResultRunnable(CropImage activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    public void run() {
        activity.cropImageView.clear();
        bitmap.recycle();
    }
}
