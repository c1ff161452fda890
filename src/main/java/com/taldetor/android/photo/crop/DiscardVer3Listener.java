package com.taldetor.android.photo.crop;

import android.app.Activity;
import android.view.View;

class DiscardVer3Listener implements View.OnClickListener {
    private final CropImageVer3 activity;

    DiscardVer3Listener(CropImageVer3 activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
