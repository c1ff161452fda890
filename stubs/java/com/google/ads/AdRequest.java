package com.google.ads;

// Stand-in for the legacy AdMob SDK's AdRequest: a request taking keywords; no ad service reads them here.
public class AdRequest {

	/**
	 * Only NO_FILL exists here; the legacy AdMob enum also has INVALID_REQUEST, NETWORK_ERROR and
	 * INTERNAL_ERROR.
	 */
	public enum ErrorCode {
		NO_FILL
	}

	public void addKeyword(String keyword) {
	}
}
