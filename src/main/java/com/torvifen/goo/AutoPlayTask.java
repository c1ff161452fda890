/*
 * Refreshes the goo with refreshGoo(true), but only when no panel animation runs and the left
 * panel is visible.
 */
package com.torvifen.goo;

class AutoPlayTask implements Runnable {
	
	final GooActivity activity;

	AutoPlayTask(GooActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {		            
		if (!activity.isAnimating && activity.isLeftPanelVisible()) {

			activity.refreshGoo(true);						
		}		
	}
}
