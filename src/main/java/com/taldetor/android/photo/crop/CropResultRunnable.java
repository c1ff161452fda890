/*
 * Holds a cut picture until run, then hands it to CropImage.saveBitmapAndFinish on whatever thread
 * runs this job.
 */
package com.taldetor.android.photo.crop;

import android.graphics.Bitmap;

/**
 * Job that stores the cut picture and ends the screen with its result.
 */
class CropResultRunnable implements Runnable {
    private final CropImage activity;
    private final Bitmap    bitmap;

    CropResultRunnable(CropImage activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    public void run() {
        activity.saveBitmapAndFinish(bitmap);
    }
}
