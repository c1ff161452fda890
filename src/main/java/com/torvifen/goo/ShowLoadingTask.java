package com.torvifen.goo;

import android.view.View;

/**
 * Update UI to show the stop button while rendering.
 * 
 */
class ShowLoadingTask implements Runnable {

	final GooActivity activity;

	ShowLoadingTask(GooActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Touches views, so it must run on the UI thread; the reverse of ShowPlayButtonTask.
		activity.modeButton.setVisibility(View.GONE);
		activity.stopButton.setVisibility(View.VISIBLE);
		
		activity.titleText.setText(activity.getString(R.string.render_in_progress));
	}
}
