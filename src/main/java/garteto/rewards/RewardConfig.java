/*
 * Answers one on/off flag from the session's settings.
 */
package garteto.rewards;

import garteto.session.AppSession;

/**
 * Whether share rewards are given.
 */
public class RewardConfig {

	/**
	 * Read from the SDK settings (the properties asset), like AdConfig.isAdsEnabled; absent means off.
	 */
	public static boolean isEnabled() {
		// Only exactly "true" enables rewards; "True" or "1" leave them off.
		return AppSession.getInstance().getSettings().getProperty("rewardsEnabled", "false").equals("true");
	}
}
