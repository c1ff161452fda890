/*
 * Shows a short toast, centred on screen, with text from a string resource id. As a Runnable it
 * can be posted to the UI thread, where toasts are shown.
 */
package com.taldetor.android.util;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

class ShortIntToastTask implements Runnable{
	private final int messageResId;
	private final Activity activity;
	
	ShortIntToastTask(Activity activity, int messageResId){
		this.activity = activity;
		this.messageResId = messageResId;
	}
	
	@Override
	public void run(){
		Toast toast = Toast.makeText(activity, messageResId, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
