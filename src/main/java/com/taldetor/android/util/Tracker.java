/*
 * Offers one shared object whose methods pass page views and events to SinContext's static
 * tracking.
 */
package com.taldetor.android.util;

import android.content.Context;

import com.taldetor.android.SinContext;

/**
 * Screen and event tracking through SinContext's analytics, which records only once it is started.
 */
public class Tracker {

	private static Tracker instance = null;

	public static Tracker getInstance(Context context) {
		// Created on first use and not locked; the context is not kept.
		if (instance == null)
			instance = new Tracker();
		return instance;
	}

	public void track(String page) {
		SinContext.trackPageView(page);
	}

	/**
	 * "category:action", e.g. "location:done".
	 */
	public void trackEvent(String event) {
		// "location:done" gives category "location" and action "done"; "install" gives action "";
		// "a:b:c" splits at the first colon, giving action "b:c". The value is always 1.
		int colon = event.indexOf(':');
		if (colon < 0)
			SinContext.trackEvent(event, "", "", 1);
		else
			SinContext.trackEvent(event.substring(0, colon), event.substring(colon + 1), "", 1);
	}

	public void trackEvent(String category, String action, String label, int value) {
		SinContext.trackEvent(category, action, label, value);
	}
}
