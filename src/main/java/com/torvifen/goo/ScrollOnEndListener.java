/*
 * When the slide animation ends, posts a ScrollResetTask with the stored position to the UI
 * handler. It clears isAnimating at once, without waiting for the reset to run.
 */
package com.torvifen.goo;

import android.view.animation.Animation;

/**
 * Reset the panel's scroll position after the slide
 * animation ends.
 * 
 */
class ScrollOnEndListener extends ActivityAnimationListener {

	final GooActivity activity;
	private final int position;

	ScrollOnEndListener(GooActivity activity, int position) {
		super(activity);
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onAnimationEnd(Animation animation) {

		activity.uiHandler.post(new ScrollResetTask(this, position));
		activity.isAnimating = false;
	};
}
