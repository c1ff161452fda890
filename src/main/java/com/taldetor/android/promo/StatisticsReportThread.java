/*
 * Runs one GET of a statistics URL off the UI thread and logs the JSON reply, which is null when
 * the request fails.
 */
package com.taldetor.android.promo;

import com.taldetor.android.SinLog;
import com.taldetor.android.util.MediaUtil;

/**
 * Sends one channel statistics report; the answer is only logged.
 */
class StatisticsReportThread extends Thread {

	final PromoSendActivity	activity;
	private final String	url;

	StatisticsReportThread(PromoSendActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void run() {
		SinLog.debug(SinLog.tag, "statistics: ", MediaUtil.fetchJson(url));
	}
}
