/*
 * Plain data holder for one promoted app. PromoManager.parseApp fills it from a JSON object, and
 * PromoActivity and ImagePreloadThread read it.
 */
package com.taldetor.android.promo;

import android.graphics.drawable.Drawable;

/**
 * Domain object that represents promoted application
 *
 */
public class PromoApp {

	/**
	 * Text fields default to "" while identifiers and URLs default to null, so an unset name or
	 * message shows as blank text.
	 */
	private String		appName				= "";
	private String		label				= "";
	private String		appUid				= null;
	private String		packageName			= null;

	private String		message				= "";
	private String		version				= "";

	private String		iconUrl				= null;
	private String		screenshotUrl		= null;

	/**
	 * No setter exists for these, so both getters return null and callers load images from the
	 * URLs instead.
	 */
	private Drawable	iconDrawable		= null;
	private Drawable	screenshotDrawable	= null;

	public PromoApp() {

	}

	public String getAppName() {

		return appName;
	}

	public void setAppName(String appName) {

		this.appName = appName;
	}

	public String getAppUid() {

		return appUid;
	}

	public void setAppUid(String appUid) {

		this.appUid = appUid;
	}

	public String getPackageName() {

		return packageName;
	}

	public void setPackageName(String packageName) {

		this.packageName = packageName;
	}

	public String getMessage() {

		return message;
	}

	public void setMessage(String message) {

		this.message = message;
	}

	public String getIconUrl() {

		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {

		this.iconUrl = iconUrl;
	}

	public String getScreenshotUrl() {

		return screenshotUrl;
	}

	public void setScreenshotUrl(String screenshotUrl) {

		this.screenshotUrl = screenshotUrl;
	}

	public Drawable getIconDrawable() {

		return iconDrawable;
	}

	public Drawable getScreenshotDrawable() {

		return screenshotDrawable;
	}

	public String getVersion() {

		return version;
	}

	/**
	 * Called only when the JSON has a "v" key; otherwise the empty default leaves the screenshot
	 * file name without a version.
	 */
	public void setVersion(String version) {

		this.version = version;
	}

}
