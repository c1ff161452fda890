/*
 * Each start builds the promo query from the manager's URL and the app details, then reads a JSON
 * array and writes it to the manager's cache. It then parses each entry with parseApp, replaces
 * promoApps and starts image preloading.
 */
package com.taldetor.android.promo;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;

import com.taldetor.android.SinLog;
import com.taldetor.android.util.MediaUtil;

/**
 * Fetches the promoted apps from the promo server, keeps the answer in the cache file and puts the
 * apps in place of those read so far.
 */
class PromoAppsFetchThread extends Thread {

	final PromoManager		manager;
	private final Context	context;
	private final String	appType;
	private final String	configVersion;
	private final String	appId;

	PromoAppsFetchThread(PromoManager manager, Context context, String appType, String configVersion, String appId) {

		super();

		this.manager = manager;
		this.context = context;
		this.appType = appType;
		this.configVersion = configVersion;
		this.appId = appId;
	}

	@Override
	public void run() {

		try {
			String url = manager.promoUrl + "?appType=" + appType + "&appId=" + appId + "&configVersion=" + configVersion;
			JSONArray jsResponse = new JSONArray(MediaUtil.readResponse(MediaUtil.executeGet(url)));

			// The cache is written before parsing, so a parse error still leaves the new answer
			// cached while promoApps keeps its old list.
			manager.cache.writeJsonArray(context, manager.cacheKey, jsResponse);

			ArrayList apps = new ArrayList();
			for (int i = 0; i < jsResponse.length(); i++)
				apps.add(manager.parseApp(jsResponse.getJSONObject(i)));
			// Replaced in one assignment after every entry has parsed; on any error the previous
			// list stays.
			manager.promoApps = apps;

			manager.preloadImages();
		} catch (Exception e) {
			SinLog.error(SinLog.tag, "promo apps fetch failed", e);
		}
	}
}
