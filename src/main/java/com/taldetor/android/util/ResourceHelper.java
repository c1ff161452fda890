/*
 * Finds resource ids by name at run time in the app's own package.
 */
package com.taldetor.android.util;

import android.content.Context;

/**
 * Looks resources up by name in the app's own package; 0 means not found.
 */
public class ResourceHelper {

	public static int getResourceId(Context context, String type, String name) {
		// For example, type "string" and name "gen_ok" find R.string.gen_ok, and give 0 when no
		// such resource exists.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getStringId(Context context, String name) {
		return getResourceId(context, "string", name);
	}

	public static boolean hasResource(Context context, String type, String name) {
		return getResourceId(context, type, name) != 0;
	}
}
