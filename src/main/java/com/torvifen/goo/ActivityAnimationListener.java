/*
 * Gives the start and repeat callbacks empty bodies, so subclasses need to implement only
 * onAnimationEnd.
 */
package com.torvifen.goo;

import android.view.animation.Animation;

/**
 * Base for the panel animation listeners; only the end of an animation matters to them.
 */
abstract class ActivityAnimationListener implements Animation.AnimationListener {

	ActivityAnimationListener(GooActivity activity) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
