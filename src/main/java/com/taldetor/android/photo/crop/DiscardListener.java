/*
 * Click handler that leaves the hosting activity with RESULT_CANCELED and no data, so the caller
 * gets no cropped picture.
 */
package com.taldetor.android.photo.crop;

import android.app.Activity;
import android.view.View;

class DiscardListener implements View.OnClickListener {
    private final Activity activity;

    DiscardListener(Activity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
