/*
 * Two-phase save for CropImageVer3. onClick, on the UI thread, cuts the window into a new bitmap,
 * can mask it to a circle and scale it, stores it in activity.resultBitmap and shows a progress
 * dialog. run, on the background thread that onClick starts, writes the bitmap out and finishes
 * the activity. isSaving is set before any work, so repeated clicks and touches on the crop view
 * are ignored from then on.
 */
package com.taldetor.android.photo.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;
import android.view.View;

import com.taldetor.android.util.BitmapUtils;
import com.taldetor.android.util.PrefsHelper;
import com.taldetor.android.util.StorageUtils;

import java.io.File;
import java.util.HashMap;

import garteto.dialog.CustomProgressDialog;
import garteto.res.StringIds;

/**
 * Cuts the crop window out of the picture, then stores it on a background thread and ends the
 * screen with the result CropImage gives: "path" of a PNG, or "bufferData" when the caller passed
 * a buffer and no cache folder.
 */
class SaveVer3Listener implements View.OnClickListener, Runnable {
    private final CropImageVer3 activity;

    SaveVer3Listener(CropImageVer3 activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // isLoaded and isSaving together make the click do nothing before the window exists and
        // during a save.
        if (!CropImageVer3.isLoaded || activity.isSaving) {
            return;
        }
        if (!StorageUtils.isSdCardAvailable()) {
            PrefsHelper.showMessage(activity, activity.getString(StringIds.no_sd_card_available));
            return;
        }
        activity.isSaving = true;
        // The rectangle is used as a source area of the picture itself, so the cut keeps the
        // picture's own resolution whatever the screen scale.
        Rect area = activity.cropView.window.getCropRect();
        int width = area.width();
        int height = area.height();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(activity.bitmap, area, new Rect(0, 0, width, height), null);
        if (activity.circleCrop) {
            Path path = new Path();
            // The radius is width / 2, whatever the height.
            path.addCircle(width / 2F, height / 2F, width / 2F, Path.Direction.CW);
            // DIFFERENCE clips to everything outside the circle, so whatever drawClearRect draws
            // lands only there.
            canvas.clipPath(path, Region.Op.DIFFERENCE);
            activity.drawClearRect(width, height, canvas);
        }
        // Scaling happens only when both output sizes are non-zero and scaleToOutput is set;
        // transform recycles the unscaled cut.
        if (activity.outputX != 0 && activity.outputY != 0 && activity.scaleToOutput) {
            result = CropUtils.transform(new Matrix(), result, activity.outputX, activity.outputY, activity.scaleUpIfNeeded, true);
        }
        activity.resultBitmap = result;
        activity.saveDialog = CustomProgressDialog.createAndShow(activity, null, activity.getString(StringIds.working), true, false);
        CropUtils.runInBackground(this);
    }

    public void run() {
        Intent intent = activity.getIntent();
        // The millisecond timestamp gives each save a new file name.
        String name = "crop_tmp_" + System.currentTimeMillis();
        String folder = activity.getString(StringIds.sin_photo_cache_dir);
        File file = null;
        HashMap<String, Object> buffer = null;
        // cacheFolder takes precedence over bufferData. With neither, the PNG goes to the folder
        // named by the sin_photo_cache_dir string.
        if (intent.hasExtra("cacheFolder")) {
            file = BitmapUtils.saveBitmapToCacheFolder(intent.getStringExtra("cacheFolder"), name, activity.resultBitmap,
                    activity, Bitmap.CompressFormat.PNG, false);
        } else if (intent.hasExtra("bufferData")) {
            buffer = BitmapUtils.saveToBuffer(folder, name, activity.resultBitmap, activity);
        } else {
            file = BitmapUtils.saveBitmap(folder, name, activity.resultBitmap, activity, Bitmap.CompressFormat.PNG, false);
        }
        Intent result = new Intent();
        // path is always put; it is null when the picture went to a buffer or no file came back.
        result.putExtra("path", file == null ? null : file.getAbsolutePath());
        if (buffer != null) {
            result.putExtra("bufferData", buffer);
        }
        activity.setResult(Activity.RESULT_OK, result);
        // setResult comes before finish so the result is delivered with it.
        activity.finish();
    }
}
