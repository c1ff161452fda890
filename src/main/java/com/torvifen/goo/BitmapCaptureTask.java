/*
 * Reads the goo view's current width and height and has FrameCapture build a bitmap of that size.
 * It then hands that bitmap, with the size flag, observer and dialog unchanged, to a
 * BitmapReadyTask run on the UI thread.
 */
package com.torvifen.goo;

import android.graphics.Bitmap;

import java.util.Observer;

import garteto.dialog.CustomProgressDialog;

/**
 * Task to capture the view's bitmap and hand it over to the UI thread.
 * 
 */
class BitmapCaptureTask implements Runnable {

	final GooActivity activity;
	private final boolean fullSize;
	private final Observer observer;
	private final CustomProgressDialog dialog;

	BitmapCaptureTask(GooActivity activity, boolean fullSize, Observer observer,
			CustomProgressDialog dialog) {
		this.activity = activity;
		this.fullSize = fullSize;
		this.observer = observer;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		
		Bitmap buffer = FrameCapture.createBitmap(activity.gooView.getWidth(), activity.gooView.getHeight());
        activity.runOnUiThread(new BitmapReadyTask(this, buffer, fullSize, observer, dialog));
	}
}
