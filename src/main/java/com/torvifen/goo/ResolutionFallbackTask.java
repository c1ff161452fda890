/*
 * Lowers maxWidth and maxHeight by 200 each, never below 240. It then drops the view's bitmap and
 * marks the activity as loading.
 */
package com.torvifen.goo;

import com.taldetor.android.SinLog;

/**
 * Shrink the maximum image size and force loading the bitmap.
 */
class ResolutionFallbackTask implements Runnable {

	final GooActivity activity;

	ResolutionFallbackTask(GooActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		
		activity.maxWidth -= 200;
		activity.maxHeight -= 200;
		
		// E.g. a width of 320 becomes 240 rather than 120.
		if (activity.maxWidth < 240) activity.maxWidth = 240;
		if (activity.maxHeight < 240) activity.maxHeight = 240;
		
		SinLog.debug(SinLog.tag, "onBitmapLoadFailed() - force loading bitmap after fail with " +  activity.maxWidth+"x"+ activity.maxHeight + " resolution");
		activity.gooView.dropBitmap(true);
        activity.isLoading = true;
	}
}
