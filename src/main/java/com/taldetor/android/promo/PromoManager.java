/*
 * Process-wide holder of the promoted app list. loadPromoApps resets the list and starts
 * CachedAppsLoader to refill it from the JSON file cache, and when online it also starts
 * PromoAppsFetchThread. The loader in turn starts ImagePreloadThread. pickRandomApp reads the same
 * list, so it returns null until a thread has added an app.
 */
package com.taldetor.android.promo;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.taldetor.android.util.JsonFileStore;
import com.taldetor.android.util.MediaUtil;

/**
 * Class that is aimed to return the random promo app.
 */
public class PromoManager {

	private static PromoManager	instance				= null;
	private final String		marketBaseUrl			= "http://apps.example/android/market";
	final String				promoUrl				= "http://ads.example/android/promo/index.php";

	final String				cacheKey				= "promo_apps_response";
	/**
	 * Raw list of PromoApp, null until loadPromoApps first runs; background threads write it and
	 * pickRandomApp reads it.
	 */
	ArrayList					promoApps				= null;

	private Handler				handler					= null;
	private Context				context					= null;

	JsonFileStore				cache					= new JsonFileStore();

	public PromoManager() {

		// new Handler() binds to the Looper of the creating thread, so the first getInstance call
		// must come from a thread that has one.
		if (handler == null)
			handler = new Handler();
	}

	public static PromoManager getInstance() {

		if (instance == null)
			instance = new PromoManager();

		return instance;
	}

	public void loadPromoApps(Context context, String appType, String configVersion, String appId) {

		this.context = context;
		promoApps = new ArrayList();

		// load existing data from cache
		CachedAppsLoader appsLoader = new CachedAppsLoader(this, context);
		appsLoader.start();

		if (MediaUtil.isOnline(context)) {
			// load new promoted apps
			new PromoAppsFetchThread(this, context, appType, configVersion, appId).start();
		}

	}

	public boolean hasCachedApps() {

		// Uses the context stored by loadPromoApps, so that must run first.
		JSONArray jsonResponse = cache.readJsonArray(context, cacheKey, null);
		return jsonResponse != null;
	}

	final PromoApp parseApp(JSONObject jresponse) {

		PromoApp app = new PromoApp();

		app.setAppName(jresponse.optString("app_name"));
		app.setAppUid(jresponse.optString("app_uid"));
		app.setPackageName(jresponse.optString("package"));
		app.setMessage(jresponse.optString("message"));

		if (jresponse.has("v"))
			app.setVersion(jresponse.optString("v"));

		// Example: package "a.b" with "v" of "3" gives a.b/icon.png and a.b/screenshot_promo3.jpg
		// under marketBaseUrl. Missing keys come back from optString as "".
		app.setIconUrl(marketBaseUrl + "/" + app.getPackageName() + "/icon.png");
		app.setScreenshotUrl(marketBaseUrl + "/" + app.getPackageName() + "/screenshot_promo" + app.getVersion() + ".jpg");

		return app;
	}

	final void preloadImages() {

		// preload images
		new ImagePreloadThread(this).start();
	}

	public PromoApp pickRandomApp() {

		PromoApp app = null;

		if (promoApps != null && promoApps.size() != 0) {

			app = (PromoApp) promoApps.get(randomIndex(0, promoApps.size()));
		}

		return app;
	}

	private static int randomIndex(int min, int max) {

		// Math.random() is below 1, so with min 0 and max 3 a draw of 0.7 gives 2; the index stays
		// within 0..max-1.
		int index = (int) (Math.random() * max) + min;

		if (!(index >= 0 && index <= max))
			index = min;

		return index;
	}
}
