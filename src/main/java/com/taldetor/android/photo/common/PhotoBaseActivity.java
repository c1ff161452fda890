/*
 * Base activity for photo screens that reports its creation and destruction to ActivityTracker
 * after the superclass lifecycle step has run.
 */
package com.taldetor.android.photo.common;

import android.os.Bundle;

import com.taldetor.android.activity.BaseActivity;
import com.taldetor.android.util.ActivityTracker;

public class PhotoBaseActivity extends BaseActivity {
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTracker.onActivityCreated(1L);
    }
    
    protected void onDestroy() {
        super.onDestroy();
        ActivityTracker.onActivityDestroyed(this);
    }

}
