package com.torvifen.goo;

import android.os.Handler;
import android.os.Message;

/**
 * Handler that updates the progress on message 0.
 * 
 */
class GooHandler extends Handler {

	final GooActivity activity;

	GooHandler(GooActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Only message 0 updates progress; every other code is ignored.
		case 0:
			activity.updateProgress();
			break;
		}
	};
}
