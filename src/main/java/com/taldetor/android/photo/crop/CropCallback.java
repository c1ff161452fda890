/*
 * When run, sets the crop view's window from the stored area, sets the static isLoaded flag and
 * calls dismissDialogs on the activity.
 */
package com.taldetor.android.photo.crop;

import android.graphics.RectF;

/**
 * Posted by InitVer3Runnable: puts the crop window found for the picture on the view and closes
 * the progress dialog.
 */
class CropCallback implements Runnable {
    private final CropImageVer3 activity;
    private final RectF         area;

    CropCallback(CropImageVer3 activity, RectF area) {
        this.activity = activity;
        this.area = area;
    }

    public void run() {
        // The second argument is true only when both aspectX and aspectY are nonzero; a zero in
        // either leaves it false.
        activity.cropView.setWindow(area, activity.aspectX != 0 && activity.aspectY != 0);
        CropImageVer3.isLoaded = true;
        activity.dismissDialogs();
    }
}
