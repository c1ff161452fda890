/*
 * Gathers network helpers used across the SDK. JSON and image loads go through executeGet, which
 * opens a new HttpClient each time; market links report the referrer, record the event and then
 * open a VIEW intent.
 */
package com.taldetor.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import com.taldetor.android.SinContext;
import com.taldetor.android.SinLog;
import com.taldetor.android.net.JsonCallback;

/**
 * Network helpers: connectivity, JSON over HTTP GET, images with a file cache on external storage,
 * market and web links.
 */
public class MediaUtil {

	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo is null when no network exists, which counts as offline.
		return info != null && info.isConnected();
	}

	public static HttpResponse executeGet(String url) throws IOException {
		// A new client each call shares no connections, and the caller must read the entity.
		return new DefaultHttpClient().execute(new HttpGet(url));
	}

	public static String readResponse(HttpResponse response) throws IOException {
		return EntityUtils.toString(response.getEntity(), "UTF-8");
	}

	/**
	 * Returns null when the request fails or the answer is not a JSON object.
	 */
	public static JSONObject fetchJson(String url) {
		try {
			// Any Exception, including a reply that is a JSON array, is logged and becomes null.
			return new JSONObject(readResponse(executeGet(url)));
		} catch (Exception e) {
			SinLog.error(SinLog.tag, "fetchJson failed: " + url, e);
			return null;
		}
	}

	/**
	 * Fetches on a background thread; the callback runs there.
	 */
	public static void fetchJson(String url, JsonCallback callback) {
		// Each call starts its own thread, with no queue or limit.
		new JsonFetchThread(url, callback).start();
	}

	public static void requestJson(String url, JsonCallback callback) {
		fetchJson(url, callback);
	}

	public static Drawable loadImage(String url, boolean useCache) {
		return loadDrawable(url, useCache);
	}

	public static Drawable loadDrawable(String url, boolean useCache) {
		// The cache name is SinContext's md5 of the URL, so a URL always maps to the same file.
		return loadDrawable(url, useCache, "Taldetor/.cache", SinContext.getInstance().getCrypto().md5(url));
	}

	/**
	 * With useCache the image is read from dir/fileName under external storage when there, and
	 * kept there after a download. Returns null when it can't be had.
	 */
	public static Drawable loadDrawable(String url, boolean useCache, String dir, String fileName) {
		File cached = new File(new File(Environment.getExternalStorageDirectory(), dir), fileName);
		// A cached file is used whatever its age; useCache false skips both reading and writing
		// the cache.
		if (useCache && cached.isFile())
			return Drawable.createFromPath(cached.getPath());
		byte[] data;
		try {
			HttpResponse response = executeGet(url);
			data = EntityUtils.toByteArray(response.getEntity());
			// The body is read before the status check, so the connection is drained; a reply
			// other than 200 is neither cached nor returned.
			if (response.getStatusLine().getStatusCode() != 200)
				return null;
		} catch (IOException e) {
			SinLog.error(SinLog.tag, "image load failed: " + url, e);
			return null;
		}
		if (useCache) {
			try {
				cached.getParentFile().mkdirs();
				FileOutputStream out = new FileOutputStream(cached);
				out.write(data);
				out.close();
			} catch (IOException e) {
				// A failed cache write is only logged, and the image still comes back from memory.
				SinLog.error(SinLog.tag, "image cache write failed: " + cached, e);
			}
		}
		return Drawable.createFromStream(new ByteArrayInputStream(data), url);
	}

	/**
	 * Reports the referrer to the referrer server, then opens the app's market page (marketUrl, or
	 * the market's details page when null) with the referrer.
	 */
	public static void openMarket(Activity activity, String packageName, String marketUrl, String query, String referrer,
			String appType, String appShortName) {
		// The report is fire-and-forget: NoOpJsonCallback ignores its answer.
		requestJson("http://referrals.example/app/referrer.php?" + referrer, new NoOpJsonCallback());
		SinContext.trackEvent("market", appType, appShortName);
		String url = (marketUrl != null ? marketUrl : "market://details?id=") + packageName + query;
		try {
			url += "&referrer=" + URLEncoder.encode(referrer, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		openUrl(activity, url);
	}

	public static void openUrl(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
