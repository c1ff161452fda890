package com.torvifen.goo;

/**
 * Scroll the panel back to reset its position
 * after end of scrolling animation.
 * 
 */
class ScrollResetTask implements Runnable {
	final ScrollOnEndListener owner;
	private final int offset;

	ScrollResetTask(ScrollOnEndListener owner, int offset) {
		this.owner = owner;
		this.offset = offset;
	}

	@Override
	public void run() {
		// Scrolls to minus the stored offset, e.g. offset 120 gives x = -120, then drops the
		// finished animation.
		owner.activity.rightPanel.scrollTo(-offset, 0);
		owner.activity.rightPanel.setAnimation(null);
		owner.activity.rightPanel.clearAnimation();
	}
}
