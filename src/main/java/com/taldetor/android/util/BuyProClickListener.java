/*
 * Reuses InstallClickListener unchanged, with proApk as the package opened, so buying pro goes
 * through the same report-then-market flow.
 */
package com.taldetor.android.util;

import android.content.Context;

/**
 * The same market flow as InstallClickListener, for the pro apk.
 */
class BuyProClickListener extends InstallClickListener {

	BuyProClickListener(PromoDialogBuilder builder, String referrerUrl, String appShortName, String appType, Context context, String proApk, String referrerStr) {
		super(builder, referrerUrl, appShortName, appType, context, proApk, referrerStr);
	}
}
