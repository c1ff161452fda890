/*
 * Asks both side panels to lay themselves out again, right panel first.
 */
package com.torvifen.goo;

class LayoutRefreshTask implements Runnable {
	final GooActivity activity;

	LayoutRefreshTask(GooActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.rightPanel.requestLayout();
		activity.leftPanel.requestLayout();		
	}
}
