/*
 * Keeps one process-wide counter and makes plain bitmaps for callers.
 */
package com.taldetor.android.util;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * Counts the photo screens that are alive and creates their working bitmaps.
 */
public class ActivityTracker {

    private static long activityCount = 0;

    private ActivityTracker() {}

    /**
     * The count is added as given, so one call may raise it by more than one, while each destroy
     * lowers it by exactly one; both methods lock the class so concurrent updates are not lost.
     */
    public static synchronized void onActivityCreated(long count) {
        activityCount += count;
    }

    public static synchronized void onActivityDestroyed(Activity activity) {
        activityCount--;
    }

    public static Bitmap createBlankBitmap(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }
}
