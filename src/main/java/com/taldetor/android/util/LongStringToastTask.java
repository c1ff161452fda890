/*
 * Shows a long toast, centred on screen, with the given text. As a Runnable it can be posted to
 * the UI thread, where toasts are shown.
 */
package com.taldetor.android.util;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

class LongStringToastTask implements Runnable{
	private final String message;
	private final Activity activity;
	
	LongStringToastTask(Activity activity, String message){
		this.activity = activity;
		this.message = message;
	}
	
	@Override
	public void run(){
		Toast toast = Toast.makeText(activity, message, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
