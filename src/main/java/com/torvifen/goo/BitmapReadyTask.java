/*
 * Finishes a capture: optionally scales the bitmap up to the renderer's image size, saves it under
 * the album name, recycles it, dismisses the dialog if one was given, and passes the saved File to
 * the observer with a null Observable.
 */
package com.torvifen.goo;

import android.graphics.Bitmap;

import com.photo.picsingoo.ImageSettings;
import com.taldetor.android.util.BitmapUtils;

import garteto.dialog.CustomProgressDialog;

import java.io.File;
import java.util.Observer;

/**
 * Writes the captured frame on the UI thread and hands the saved file to the observer.
 */
class BitmapReadyTask implements Runnable {

	final BitmapCaptureTask task;
	private final Bitmap bitmap;
	private final boolean fullSize;
	private final Observer observer;
	private final CustomProgressDialog dialog;

	BitmapReadyTask(BitmapCaptureTask task, Bitmap bitmap, boolean fullSize, Observer observer,
			CustomProgressDialog dialog) {
		this.task = task;
		this.bitmap = bitmap;
		this.fullSize = fullSize;
		this.observer = observer;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		GooActivity activity = task.activity;
		Bitmap result = bitmap;
		// fullSize scales the screen capture up to the image size.
		if (fullSize && result.getWidth() < activity.gooView.renderer.getWidth()) {
			// Scaling happens only when the capture is narrower than the image, so the scaled copy
			// is a new bitmap and the source can be recycled right after.
			result = Bitmap.createScaledBitmap(bitmap, activity.gooView.renderer.getWidth(),
					activity.gooView.renderer.getHeight(), true);
			bitmap.recycle();
		}
		// JPEG is used only when ImageSettings.sampleSize is 2; any other value saves a PNG.
		boolean jpeg = ImageSettings.sampleSize == 2;
		File saveFile = BitmapUtils.saveBitmap(activity.getString(R.string.album_name),
				activity.getString(R.string.app_name) + "_" + System.currentTimeMillis() + (jpeg ? ".jpg" : ".png"),
				result, activity, jpeg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, false);
		result.recycle();
		if (dialog != null) {
			dialog.dismiss();
		}
		observer.update(null, saveFile);
	}
}
