package com.photo.picsingoo;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells whether the companion studio app is installed.
 */
public class PicsinChecker {

	public static final String PACKAGE = "com.renlenex.studio";

	public static boolean isPicsinInstalled(Context context) {
		try {
			context.getPackageManager().getPackageInfo(PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
