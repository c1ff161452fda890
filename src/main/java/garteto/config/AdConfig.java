/*
 * Answers whether ads are on from the session's settings.
 */
package garteto.config;

import garteto.session.AppSession;

public class AdConfig {

	/**
	 * Read from the SDK settings (the properties asset), like AppSession.isPersistentSession; absent means off.
	 */
	public static boolean isAdsEnabled() {
		// Only the exact string "true" turns ads on; "TRUE" counts as off.
		return AppSession.getInstance().getSettings().getProperty("adsEnabled", "false").equals("true");
	}

}
