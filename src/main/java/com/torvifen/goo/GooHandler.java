package com.torvifen.goo;

import android.os.Handler;
import android.os.Message;

/**
 * Handler that updates the progress on GooView.PROGRESS_UPDATE.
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
		// Only PROGRESS_UPDATE updates progress; every other code is ignored.
		case GooView.PROGRESS_UPDATE:
			activity.updateProgress();
			break;
		}
	};
}
