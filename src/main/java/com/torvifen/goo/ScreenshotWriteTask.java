package com.torvifen.goo;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.photo.picsingoo.ImageSettings;
import com.taldetor.android.util.BitmapUtils;
import com.taldetor.android.util.PrefsHelper;

import java.io.File;

/**
 * Write bitmap to storage and hand the saved file to the pending action.
 * 
 */
class ScreenshotWriteTask implements Runnable {
	final ScreenshotThread task;
	private final Bitmap bitmap;

	/**
	 * Create a new write task
	 * 
	 * @param task
	 *            reference to the screenshot thread
	 * @param bitmap
	 *            bitmap to be written
	 */
	ScreenshotWriteTask(ScreenshotThread task, Bitmap bitmap) {
		this.task = task;
		this.bitmap = bitmap;
	}

	/**
	 * Task's body.
	 */
	@Override
	public void run() {
		
		try {
			String ext = ".png";
			Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
			// Sample size 2 saves JPEG; every other value saves PNG.
			if (ImageSettings.sampleSize == 2)
			{
				ext = ".jpg";
				format = Bitmap.CompressFormat.JPEG;
			}
			String filename = task.activity.getString(R.string.app_name) + "_"
					+ System.currentTimeMillis() + ext;
			
			File saveFile = BitmapUtils.saveBitmap(task.activity.getResources()
							.getString(R.string.album_name), filename, bitmap, task.activity, format, false);
			task.activity.resultView.setVisibility(View.INVISIBLE);
			// A null result from saveBitmap throws here and lands in the catch, so the pending
			// action is not run.
			task.activity.dispatchAction(saveFile.getAbsolutePath());
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			
						
			// The bitmap is recycled whether or not saving worked, so callers must not use it
			// afterwards.
			bitmap.recycle();
			PrefsHelper.releaseCache();
			Runtime.getRuntime().gc();
			Log.i("goo", "mem before screenshot = " + (Runtime.getRuntime().freeMemory()));
		}
		
		// Cleared after the finally block, also when saving failed.
		task.activity.isLoading = false;
	}
}
