/*
 * Fills PromoManager's shared app list on a background thread, turning each element of the cached
 * JSON array into a PromoApp. It then starts image preloading. It can run at the same time as the
 * network fetch that PromoManager starts.
 */
package com.taldetor.android.promo;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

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

	@Override
	public void run() {

		try {

			// The null default means a missing cache entry comes back as null, so the loop is
			// skipped.
			JSONArray jsResponse = manager.cache.readJsonArray(context, manager.cacheKey, null);

			SinLog.debug("Json from chache---- ", jsResponse);

			if (jsResponse != null) {

				for (int i = 0; i < jsResponse.length(); i++) {

					// If element i fails to parse, the apps before it stay in the list and the
					// rest are dropped.
					manager.promoApps.add(manager.parseApp(jsResponse.getJSONObject(i)));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// In finally, so preloading starts even when the cache is empty or unreadable.
			manager.preloadImages();
		}
	}
}
