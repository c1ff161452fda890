/*
 * Hands each notification's data to a new SavedFileNotifier thread, so update returns without
 * waiting for the pending action.
 */
package com.torvifen.goo;

import java.util.Observable;
import java.util.Observer;

class SavedImageObserver implements Observer {

	final GooActivity activity;

	SavedImageObserver(GooActivity activity) {
		this.activity = activity;
	}

	@Override
	public void update(Observable observable, Object data) {
		
        new SavedFileNotifier(this, data).start();
	}
}
