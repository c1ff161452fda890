/*
 * Wraps CropImage.onCropDone as a Runnable so it can be kept in a field and run when a save is
 * asked for.
 */
package com.taldetor.android.photo.crop;

/**
 * Cuts the crop window out of the picture (CropImage.onCropDone).
 */
class CropTask implements Runnable {
    private final CropImage activity;

    CropTask(CropImage activity) {
        this.activity = activity;
    }

    public void run() {
        activity.onCropDone();
    }
}
