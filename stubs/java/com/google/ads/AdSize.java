package com.google.ads;

// Stand-in for the legacy AdMob SDK's AdSize: only the 320x50 banner size.
public class AdSize {
	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
