/*
 * Static helpers that strip an activity's title bar or make its window full screen.
 */
package com.taldetor.android.util;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public class WindowUtils {

    public static void removeTitleBar(Activity activity) {
        // requestWindowFeature must run before the activity sets its content view, or Android
        // throws an AndroidRuntimeException.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static void setFullscreen(Activity activity) {
        // Passing FLAG_FULLSCREEN as both value and mask sets that flag alone and leaves the
        // window's other flags unchanged.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
