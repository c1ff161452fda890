/*
 * Groups small app helpers: UI-thread toasts, a package check, fan registration and values in the
 * shared preferences from AppSettings. showToast and showMessage differ only in toast length,
 * short or long, and both accept text or a resource id.
 */
package com.taldetor.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

import java.util.Properties;

import com.taldetor.android.AppSettings;

/**
 * Messages, installed-app check, and the flow state and flags kept in the app's preferences.
 */
public class PrefsHelper {

	/**
	 * Market name per configVersion; a version not listed gives the caller's default.
	 */
	public static Properties props = new Properties();

	/**
	 * Lets bitmaps waiting for finalization give their memory back before a large allocation.
	 */
	public static void clearCache() {
		// Blocks until pending finalizers have run; it does not start a garbage collection.
		System.runFinalization();
	}

	public static void releaseCache() {
		clearCache();
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			// NameNotFoundException is how the package manager reports a package that is not
			// installed.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static void showToast(Activity activity, String message) {
		// runOnUiThread runs the toast at once on the UI thread and posts it from any other
		// thread.
		activity.runOnUiThread(new ShortStringToastTask(activity, message));
	}

	public static void showMessage(Activity activity, String message) {
		activity.runOnUiThread(new LongStringToastTask(activity, message));
	}

	public static void showMessage(Activity activity, int messageResId) {
		activity.runOnUiThread(new LongIntToastTask(activity, messageResId));
	}

	public static void showToast(Activity activity, int messageResId) {
		activity.runOnUiThread(new ShortIntToastTask(activity, messageResId));
	}

	/**
	 * Registers the user as a fan; the outcome is posted to the handler.
	 */
	public static void registerFan(Activity activity, Handler handler) {
		// The work is done by DialogUtil.registerFan.
		DialogUtil.registerFan(activity, handler);
	}

	/**
	 * Stores the flow state and registers the user with the service, which answers with the counts.
	 */
	public static void setState(Context context, String state) {
		// commit writes synchronously, so the new state is stored before the registration thread
		// starts.
		AppSettings.getPreferences(context).edit().putString("state", state).commit();
		new AddUserThread(context).start();
	}

	public static void clearState(Context context) {
		// Removing the key makes later reads return their default.
		AppSettings.getPreferences(context).edit().remove("state").commit();
	}

	public static void setFlag(Context context, String flag) {
		// Flags are only ever set to true here; nothing in this class clears them.
		AppSettings.getPreferences(context).edit().putBoolean(flag, true).commit();
	}
}
