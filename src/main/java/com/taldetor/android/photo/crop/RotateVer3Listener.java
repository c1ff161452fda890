/*
 * Click handler for turning the picture on the CropImageVer3 screen.
 */
package com.taldetor.android.photo.crop;

import android.view.View;

/**
 * Turns the picture by 90 degrees and looks for its crop window again; ignored until the window
 * is set and while saving.
 */
class RotateVer3Listener implements View.OnClickListener {
    private final CropImageVer3 activity;

    RotateVer3Listener(CropImageVer3 activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (!CropImageVer3.isLoaded || activity.isSaving) {
            return;
        }
        // updateBitmap comes first so the setup step below shows and searches the turned picture;
        // that setup runs on this click's thread.
        activity.updateBitmap();
        new SetupVer3Runnable(activity).run();
    }
}
