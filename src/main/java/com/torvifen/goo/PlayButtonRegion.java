/*
 * Clickable region over the mode button that does nothing while the left panel is hidden.
 * Otherwise it pauses when the stop button shows and resumes when it does not.
 */
package com.torvifen.goo;

import android.graphics.Rect;

class PlayButtonRegion extends ClickableRegion {

	final PlayButtonRectTask owner;
	private final Rect rect;

	PlayButtonRegion(PlayButtonRectTask owner, Rect rect) {
		this.owner = owner;
		this.rect = rect;
	}

	@Override
	public void perform() {

		if (!owner.activity.isLeftPanelVisible())
			return;

		if (owner.activity.isStopButtonVisible()) {
			owner.activity.pauseGoo();				
		}
		else
			owner.activity.resumeGoo();
	}

	@Override
	public Rect getRect() {
		return rect;
	}

}
