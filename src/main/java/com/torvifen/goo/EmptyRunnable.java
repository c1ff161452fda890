/*
 * run does nothing; the class only keeps the activity reference it was given.
 */
package com.torvifen.goo;

/**
 * Empty action.
 * 
 */
class EmptyRunnable implements Runnable {

	final GooActivity activity;

	EmptyRunnable(GooActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {	}
}
