/*
 * Click handler that runs the activity's cropTask at once, on the clicking thread.
 */
package com.taldetor.android.photo.crop;

import android.view.View;

class SaveListener implements View.OnClickListener {
    private final CropImage activity;

    SaveListener(CropImage activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.cropTask.run();
    }
}
