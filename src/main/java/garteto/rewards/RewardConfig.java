package garteto.rewards;

/**
 * Whether share rewards are given: they are off.
 */
public class RewardConfig {

	public static boolean isEnabled() {
		return false;
	}
}
