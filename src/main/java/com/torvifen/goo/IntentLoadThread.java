package com.torvifen.goo;

import android.content.Intent;

import com.taldetor.android.util.BitmapUtils;

class IntentLoadThread extends Thread {
		final GooActivity activity;
		private final Intent intent;

		/**
		 * Create new image load task.
		 * 
		 * @param activity
		 *            activity instance
		 * @param intent
		 *            intent
		 */
		IntentLoadThread(GooActivity activity, Intent intent) {
			this.activity = activity;
			this.intent = intent;
		}
		
		@Override
        public void run() {             		
        	activity.imagePath = BitmapUtils.getPathFromIntent(activity, intent);
        	activity.initialRotation = BitmapUtils.getRotationFromIntent(activity, intent);
                
        	activity.bufferData = null;
        	activity.loadImage(activity.imagePath, false, null);
            // saveCopy is set only after loadImage returns; if loading throws, the flag is left as it
            // was.
            activity.bitmapState.saveCopy = true;
        }
	}
