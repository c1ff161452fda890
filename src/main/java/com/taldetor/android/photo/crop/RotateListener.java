/*
 * Click handler that forwards to CropImage.rotateBitmap and adds no checks of its own.
 */
package com.taldetor.android.photo.crop;

import android.view.View;

class RotateListener implements View.OnClickListener {
    private final CropImage activity;

    RotateListener(CropImage activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.rotateBitmap();
    }
}
