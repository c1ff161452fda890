/*
 * Resets the picture view for a new or turned picture and hands the window search to
 * activity.initTask on a background thread.
 */
package com.taldetor.android.photo.crop;

import garteto.dialog.CustomProgressDialog;
import garteto.res.StringIds;

/**
 * Shows the picture and starts the search for its crop window behind a progress dialog.
 */
class SetupVer3Runnable implements Runnable {
    private final CropImageVer3 activity;

    SetupVer3Runnable(CropImageVer3 activity) {
        this.activity = activity;
    }

    public void run() {
        // Nothing is shown on an activity that is already finishing.
        if (activity.isFinishing()) {
            return;
        }
        // Clearing isLoaded makes save and rotate clicks do nothing while the window is being
        // found.
        CropImageVer3.isLoaded = false;
        activity.cropView.setBitmap(activity.bitmap, true);
        activity.cropDialog = CustomProgressDialog.createAndShow(activity, null,
                activity.getString(StringIds.crop_runningFaceDetection), true, false);
        CropUtils.runInBackground(activity.initTask);
    }
}
