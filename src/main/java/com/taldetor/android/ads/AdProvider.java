package com.taldetor.android.ads;

/**
 * Order matters: the first three ordinals are TaldetorAdView child indices.
 */
public enum AdProvider {
	TALDETOR,
	ADMOB,
	MOBCLIX,
	MOBCLIX_ADMOB,
	MOBCLIX_TALDETOR,
	MOBCLIX_ALL,
	NONE,
	ALL
}
