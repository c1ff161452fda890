package com.mobclix.android.sdk;

import android.app.Activity;

// Stand-in for the Mobclix SDK's session entry points. There is no Mobclix service here, so there is
// no session to open or close.
public class Mobclix {

	public static void onCreate(Activity activity) {
	}

	public static void onStop(Activity activity) {
	}
}
