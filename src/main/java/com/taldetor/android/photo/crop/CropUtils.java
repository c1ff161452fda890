/*
 * Helpers for the crop screens: starting jobs on a named background thread, running a job behind a
 * progress dialog, and scaling a bitmap to a fixed output size. runWithProgress registers the
 * dialog with the MonitoredActivity before the job starts. ProgressJob later removes it on the
 * handler's thread, so the dialog goes whether the job ends normally or throws, and onDestroy
 * covers the case where the activity ends first.
 */
package com.taldetor.android.photo.crop;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;

import garteto.dialog.CustomProgressDialog;

class CropUtils {
    static final String THREAD_NAME = "CropJob";

    private CropUtils() {}

    static void runInBackground(Runnable job) {
        // Each call starts a new thread; nothing here limits how many jobs run at once.
        new Thread(job, THREAD_NAME).start();
    }

    /**
     * Runs job on a background thread while a progress dialog shows; the dialog is dismissed on
     * the handler's thread once the job has ended, or when the activity is destroyed.
     */
    static void runWithProgress(MonitoredActivity activity, String title, String message, Runnable job, Handler handler) {
        CustomProgressDialog dialog = CustomProgressDialog.createAndShow(activity, title, message, true, false);
        // Registered before the thread starts, so onDestroy can dismiss it even while the job is
        // still running.
        activity.addDialog(dialog);
        runInBackground(new ProgressJob(activity, dialog, job, handler));
    }

    /**
     * Fills targetWidth x targetHeight with the centre of source, scaled to cover it; without
     * scaleUp a smaller source is not enlarged and the rest stays transparent.
     */
    static Bitmap transform(Matrix scaler, Bitmap source, int targetWidth, int targetHeight, boolean scaleUp, boolean recycle) {
        // Math.max makes the scaled picture cover the whole target and cuts off the overflow. For
        // example, 400x300 into 200x200 gives max(0.5, 0.667) = 0.667, about 267x200, shifted left
        // by about 33.
        float scale = Math.max((float) targetWidth / source.getWidth(), (float) targetHeight / source.getHeight());
        // Capping at 1 keeps a small source at its own size, centred, with transparent borders
        // from the ARGB_8888 target.
        if (scale > 1F && !scaleUp) {
            scale = 1F;
        }
        scaler.setScale(scale, scale);
        scaler.postTranslate((targetWidth - source.getWidth() * scale) / 2F, (targetHeight - source.getHeight() * scale) / 2F);
        Bitmap result = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(source, scaler, new Paint(Paint.FILTER_BITMAP_FLAG));
        // With recycle set, the caller must not use source after this call.
        if (recycle) {
            source.recycle();
        }
        return result;
    }

    /**
     * Runs the job, then posts itself to the handler to dismiss the dialog.
     */
    private static final class ProgressJob implements Runnable {
        private final MonitoredActivity    activity;
        private final CustomProgressDialog dialog;
        private final Runnable             job;
        private final Handler              handler;
        /**
         * Set after the job, so the second run, on the handler's thread, only removes the dialog.
         */
        private boolean                    done;

        ProgressJob(MonitoredActivity activity, CustomProgressDialog dialog, Runnable job, Handler handler) {
            this.activity = activity;
            this.dialog = dialog;
            this.job = job;
            this.handler = handler;
        }

        public void run() {
            if (done) {
                activity.removeDialog(dialog);
                return;
            }
            try {
                job.run();
            } finally {
                done = true;
                handler.post(this);
            }
        }
    }
}
