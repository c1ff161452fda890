/*
 * Builds the SDK's alert dialogs and hands their buttons to listener classes that do the actual
 * work.
 */
package com.taldetor.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;

import com.taldetor.android.Callback;

/**
 * The SDK's dialogs: network settings, update (optional, or forced from an Activity), fan.
 */
public class DialogUtil {

	public static void showDialog(Activity activity, int titleResId, int messageResId, int positiveResId, int negativeResId, int iconResId) {
		// The positive button goes to WifiSettingsClickListener, and the negative one only closes
		// the dialog.
		new AlertDialog.Builder(activity).setTitle(titleResId).setMessage(messageResId).setIcon(iconResId)
				.setPositiveButton(positiveResId, new WifiSettingsClickListener(activity))
				.setNegativeButton(negativeResId, new NoOpClickListener()).show();
	}

	/**
	 * Forced update: the only way out is the update button.
	 */
	public static void showUpdateDialog(Activity activity, String appName, String appShortName, String appType, String promoQuery,
			String message, boolean useDirectUrl, String apkName, Callback callback) {
		// setCancelable(false) blocks the back key and touches outside the dialog, so
		// ForceUpdateClickListener is the only exit.
		new AlertDialog.Builder(activity).setTitle(appName).setMessage(message).setCancelable(false)
				.setPositiveButton("Update", new ForceUpdateClickListener(appType, appShortName, promoQuery, useDirectUrl, activity, apkName, callback))
				.show();
	}

	/**
	 * Overloads are picked at compile time, so an Activity typed as Context gets this dismissible
	 * dialog, not the forced one.
	 */
	public static void showUpdateDialog(Context context, String appName, String appShortName, String appType, String promoQuery,
			String message, boolean useDirectUrl, String apkName, Callback callback) {
		// "Later" and a cancel both tell the callback, so it hears about every way the dialog can
		// close.
		new AlertDialog.Builder(context).setTitle(appName).setMessage(message)
				.setPositiveButton("Update", new UpdateClickListener(appType, appShortName, promoQuery, useDirectUrl, context, apkName, callback))
				.setNegativeButton("Later", new DismissClickListener(callback))
				.setOnCancelListener(new DialogCancelListener(callback)).show();
	}

	public static void showFanDialog(final Activity activity, Handler handler) {
		// The dialog is built when the handler's looper runs the task, so a caller off the UI
		// thread must pass a handler bound to the main looper.
		handler.post(new Runnable() {
			public void run() {
				new AlertDialog.Builder(activity).setTitle("Become a Fan").setMessage("Do you like this app? Rate it on the market.")
						.setPositiveButton("Rate", new MarketRateClickListener(activity))
						.setNegativeButton("Later", new NoOpClickListener()).show();
			}
		});
	}

	public static void registerFan(Activity activity, Handler handler) {
		// The request runs on its own thread, with the handler passed along for the result.
		new AddFanThread(activity, handler).start();
	}
}
