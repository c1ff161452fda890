/*
 * Measures the mode button's on-screen rectangle and registers it with the goo view as a
 * PlayButtonRegion, whose perform toggles play and pause. The local drawing rectangle, height and
 * offset are only logged.
 */
package com.torvifen.goo;

import android.graphics.Point;
import android.graphics.Rect;

import com.taldetor.android.SinLog;

class PlayButtonRectTask implements Runnable {

	final GooActivity activity;

	PlayButtonRectTask(GooActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {

		Rect rect = new Rect();
		Rect globalRect = new Rect();
		Point offsetPoint = new Point();

		activity.modeButton.getGlobalVisibleRect(globalRect, offsetPoint);
		activity.modeButton.getDrawingRect(rect);

		activity.gooView.setClickableRegion(new PlayButtonRegion(
				this, globalRect));

		SinLog.debug("play button drawing rectangle: "
				+ rect
				+ " "
				+ activity.modeButton.getMeasuredHeight()
				+ " globalRect: " + globalRect + " offsetPoint: "
				+ offsetPoint);
	}
}
