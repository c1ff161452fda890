package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the legacy Google Analytics for Android tracker (libGoogleAnalytics), which can't be
 * had here: page views and events are queued, and dispatch() writes the queue to the log.
 */
public class GoogleAnalyticsTracker {

	private static GoogleAnalyticsTracker instance;

	private final List<String> queue = new ArrayList<String>();
	private String accountId;

	public static synchronized GoogleAnalyticsTracker getInstance() {
		if (instance == null)
			instance = new GoogleAnalyticsTracker();
		return instance;
	}

	/**
	 * The context is ignored and no automatic dispatch starts, whereas the real tracker keeps hits
	 * in a local database.
	 */
	public void start(String accountId, Context context) {
		this.accountId = accountId;
	}

	public synchronized void trackPageView(String page) {
		queue.add("pageview " + page);
	}

	public synchronized void trackEvent(String category, String action, String label, int value) {
		queue.add("event " + category + "/" + action + "/" + label + "/" + value);
	}

	public synchronized boolean dispatch() {
		for (String hit : queue)
			Log.i("GoogleAnalyticsTracker", accountId + " " + hit);
		queue.clear();
		return true;
	}
}
