/*
 * Answers, through PrefsHelper, whether the app with the PACKAGE name is installed; PicsinShare
 * aims its intents at that same package.
 */
package com.photo.picsingoo;

import android.content.Context;

import com.taldetor.android.util.PrefsHelper;

/**
 * Tells whether the companion studio app is installed.
 */
public class PicsinChecker {

	public static final String PACKAGE = "com.renlenex.studio";

	public static boolean isPicsinInstalled(Context context) {
		return PrefsHelper.isAppInstalled(context, PACKAGE);
	}
}
