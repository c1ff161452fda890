/*
 * Shows the mode button, hides the stop button and sets the title to the play label;
 * ShowLoadingTask does the reverse swap.
 */
package com.torvifen.goo;

import android.view.View;

/**
 * Update UI to show the play button.
 * 
 */
class ShowPlayButtonTask implements Runnable {

	final GooActivity activity;

	ShowPlayButtonTask(GooActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.modeButton.setVisibility(View.VISIBLE);
		activity.stopButton.setVisibility(View.GONE);
		
		activity.titleText.setText(activity.getString(R.string.button_play));
	}
}
