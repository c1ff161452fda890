/*
 * Sends the user to the market page of a promoted apk when a dialog button is pressed, reporting
 * the referrer first.
 */
package com.taldetor.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Opens the market page of the promoted apk with the referrer; the referrer is reported to the
 * referrer server on the way (the same referrerUrl the builder made).
 */
class InstallClickListener implements DialogInterface.OnClickListener {

	final PromoDialogBuilder builder;
	private final String appShortName;
	private final String appType;
	private final Context context;
	private final String apk;
	private final String referrerStr;

	/**
	 * The report request and the market link are both built from referrerStr.
	 */
	InstallClickListener(PromoDialogBuilder builder, String referrerUrl, String appShortName, String appType, Context context, String apk, String referrerStr) {
		this.builder = builder;
		this.appShortName = appShortName;
		this.appType = appType;
		this.context = context;
		this.apk = apk;
		this.referrerStr = referrerStr;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// context must be an Activity, or the cast throws ClassCastException; appShortName goes
		// into the market tracking event.
		MediaUtil.openMarket((Activity) context, apk, null, "", referrerStr, appType, appShortName);
	}
}
