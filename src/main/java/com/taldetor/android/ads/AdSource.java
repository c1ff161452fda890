package com.taldetor.android.ads;

/**
 * Order differs from AdProvider: TALDETOR is 2 here but 0 there.
 */
public enum AdSource {
	NONE,
	ADMOB,
	TALDETOR
}
