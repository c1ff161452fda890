/*
 * consumeTouch claims every touch that lands inside clickableRegion's rectangle, compared in raw
 * screen coordinates, and runs the region's action on ACTION_UP. With no region, or a touch
 * outside it, it returns false and GooView handles the touch.
 */
package com.torvifen.goo;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Goo view whose touches on the play button region (screen coordinates) go to that region: a tap
 * there performs it, and the view's modes never see those touches.
 */
public class GooViewMultitouch extends GooView {

	public GooViewMultitouch(Context context) {
		super(context);
	}

	@Override
	public boolean consumeTouch(MotionEvent event) {
		if (clickableRegion == null || !clickableRegion.getRect().contains((int) event.getRawX(), (int) event.getRawY())) {
			return false;
		}
		if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			clickableRegion.perform();
		}
		return true;
	}
}
