package garteto.rewards;

/**
 * Whether share rewards are given. Off unless the host turns them on.
 */
public class RewardConfig {

	private static boolean enabled = false;

	public static boolean isEnabled() {
		return enabled;
	}
}
