package com.torvifen.goo;

import android.view.animation.Animation;

/**
 * Clear the animating flag after the slide animation ends.
 * 
 */
class HideOnEndListener extends ActivityAnimationListener {
	final GooActivity activity;

	HideOnEndListener(GooActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {

		// Only clears the flag; the panel's position is left as is.
		activity.isAnimating = false;
	};
}
