package com.taldetor.android.promo;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.taldetor.android.SinLog;

/**
 * Loads the cached promo apps into promo apps array
 *
 */
class CachedAppsLoader extends Thread {

	final PromoManager manager;
	private final Context		context;

	CachedAppsLoader(final PromoManager manager, Context context) {

		super();

		this.manager = manager;
		this.context = context;
	}

	/**
	 * Reads the same cache key PromoManager uses. A JSON error keeps the apps parsed so far, and
	 * preloading runs in finally either way.
	 */
	@Override
	public void run() {

		try {

			JSONArray jsResponse = manager.cache.readJsonArray(context, "promo_apps_response", (JSONArray) null);

			SinLog.debug("Json from chache---- ", jsResponse);

			if (jsResponse != null) {

				for (int i = 0; i < jsResponse.length(); i++) {

					JSONObject response = jsResponse.getJSONObject(i);

					PromoApp app = manager.parseApp(response);

					manager.promoApps.add(app);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			manager.preloadImages();
		}
	}
}
