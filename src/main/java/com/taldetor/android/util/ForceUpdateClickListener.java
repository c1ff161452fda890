/*
 * Handles the confirm click of a forced-update dialog in three steps: it reports the click to a
 * referrer tracker, opens an update URL through MediaUtil, then calls the dismiss callback with
 * null. Which URL it opens depends on useDirectUrl. One choice is the site's query endpoint,
 * carrying the app details, config version, market name and encoded referrer. The other points
 * straight at an APK file under the site's market path. Every input comes from the constructor and
 * stays fixed afterwards.
 */
package com.taldetor.android.util;

import android.app.Activity;
import android.content.DialogInterface;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.taldetor.android.Callback;
import com.taldetor.android.SinContext;
import com.taldetor.android.SinLog;

class ForceUpdateClickListener implements DialogInterface.OnClickListener {
    
    private final String appShortName;
    private final String appType;
    private final String promoQuery;
    private final boolean useDirectUrl;
    private final Activity activity;
    private final String apkName;
    private final Callback dismissCallback;
    
    ForceUpdateClickListener(String appType, String appShortName, String promoQuery, boolean useDirectUrl, Activity activity, String apkName, Callback dismissCallback) {
        this.appType = appType;
        this.appShortName = appShortName;
        this.promoQuery = promoQuery;
        this.useDirectUrl = useDirectUrl;
        this.activity = activity;
        this.apkName = apkName;
        this.dismissCallback = dismissCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String campaign = "forceUpdate"; // update/forceUpdate
        String action = "1";
        String to = promoQuery;

        // With appType "free", appShortName "cam" and promoQuery "pro" this gives
        // "from=free_cam&campaign=forceUpdate&action=1&to=pro".
        String referrerStr = "from=" + appType + "_" + appShortName + "&campaign=" + campaign
                + "&action=" + action + "&to=" + to;

        // report the click to the referrer tracker
        MediaUtil.requestJson("http://referrals.example/app/referrer.php?" + referrerStr, new NoOpJsonCallback());

        String url;
        if (!useDirectUrl) {

            // Stays empty unless the app defines a configVersion string resource. The value is
            // sent as a parameter and is also the key for the market name in PrefsHelper.props,
            // which falls back to a fixed default name.
            String configVersion = "";
            if (ResourceHelper.hasResource(activity, "string", "configVersion")) {
                configVersion = activity.getString(ResourceHelper.getStringId(activity, "configVersion"));
            }
            url = SinContext.siteUrl + "?app_short_name=" + appShortName + "&app_type=" + appType
                    + "&app_package=" + activity.getPackageName();
            url += "&promoQuery=" + promoQuery + "&configVersion=" + configVersion
                    + "&market=" + PrefsHelper.props.getProperty(configVersion, "google");
            try {
                // Encoded so the & and = inside referrerStr stay within this one parameter and
                // don't split into parameters of the outer URL. If UTF-8 encoding throws, the
                // referrer parameter is left off.
                url += "&referrer="
                        + URLEncoder.encode(referrerStr, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            
            SinLog.debug("showMustUpdateDialog() open URL - ", url);
            MediaUtil.openUrl(activity, url);
        } else {
            // With promoQuery "pro" and apkName "cam" this yields siteUrl followed by
            // "android/market/pro/cam.apk".
            url = SinContext.siteUrl + "android/market/" + promoQuery + "/" + apkName + ".apk";
            SinLog.debug("showMustUpdateDialog() open direct URL - ", url);
            MediaUtil.openUrl(activity, url);
        }
        
        // Runs after either branch, so the dismiss callback fires once per click, after the URL
        // has been handed to MediaUtil.openUrl.
        dismissCallback.onResult(null);
    }

}
