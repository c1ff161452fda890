package com.torvifen.goo;

import java.io.File;

class SavedFileNotifier extends Thread {

	final SavedImageObserver observer;
	private final Object payload;

	SavedFileNotifier(SavedImageObserver observer, Object payload) {
		this.observer = observer;
		this.payload = payload;
	}

	@Override
	public void run() {
		
		// The payload must be a File or null; null skips the pending action.
		File saveFile = (File)payload;      
        if (saveFile != null)
		   	observer.activity.dispatchAction(saveFile.getAbsolutePath());
	}
}
