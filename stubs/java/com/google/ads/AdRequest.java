package com.google.ads;

import java.util.LinkedHashSet;
import java.util.Set;

// Stand-in for the legacy AdMob SDK's AdRequest: a request carrying keywords; no ad service reads it here.
public class AdRequest {

	public enum ErrorCode {
		NO_FILL
	}

	private final Set<String> keywords = new LinkedHashSet<String>();

	public void addKeyword(String keyword) {
		keywords.add(keyword);
	}
}
