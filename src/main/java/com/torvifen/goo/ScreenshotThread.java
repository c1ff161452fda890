package com.torvifen.goo;

import android.graphics.Bitmap;

class ScreenshotThread extends Thread {
		
		final GooActivity activity;
		private final Bitmap bitmap;

		/**
		 * Create a new screenshot task.
		 * 
		 * @param activity
		 *            activity instance
		 * @param bitmap
		 *            bitmap to be written
		 */
		ScreenshotThread(GooActivity activity, Bitmap bitmap) {
			
			this.activity = activity;
			this.bitmap = bitmap;
		}

		@Override
		public void run() {
			// This thread only hands off; the actual write runs on the UI thread.
			activity.runOnUiThread(new ScreenshotWriteTask(this, bitmap));
		};
	}
