/*
 * Handles the confirm click of an optional update dialog the same way the forced-update listener
 * does, with four differences. It uses campaign "update", holds a Context instead of an Activity,
 * defaults the config version to "2", and uses an UpdateReferrerCallback for the tracker reply. A
 * click reports the referrer and opens either the site's query URL or a direct APK URL, depending
 * on useDirectUrl. It then calls the dismiss callback with null.
 */
package com.taldetor.android.util;

import android.content.Context;
import android.content.DialogInterface;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.taldetor.android.Callback;
import com.taldetor.android.SinContext;
import com.taldetor.android.SinLog;

class UpdateClickListener implements DialogInterface.OnClickListener {
    
    private final String appShortName;
    private final String appType;
    private final String promoQuery;
    private final boolean useDirectUrl;
    private final String apkName;
    private final Context context;
    private final Callback dismissCallback;
    
    UpdateClickListener(String appType, String appShortName, String promoQuery, boolean useDirectUrl, Context context, String apkName, Callback dismissCallback) {
        this.appType = appType;
        this.appShortName = appShortName;
        this.promoQuery = promoQuery;
        this.useDirectUrl = useDirectUrl;
        this.context = context;
        this.apkName = apkName;
        this.dismissCallback = dismissCallback;        
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String campaign = "update"; // update/forceUpdate
        String action = "1";
        String to = promoQuery;

        // With appType "free", appShortName "cam" and promoQuery "pro" this gives
        // "from=free_cam&campaign=update&action=1&to=pro".
        String referrerStr = "from=" + appType + "_" + appShortName + "&campaign=" + campaign
                + "&action=" + action + "&to=" + to;

        // report the click to the referrer tracker
        MediaUtil.requestJson("http://referrals.example/app/referrer.php?" + referrerStr, new UpdateReferrerCallback(this));

        String url;
        if (!useDirectUrl) {
            // A configVersion string resource overrides "2". The value is sent as a parameter and
            // is also the key for the market name, so with no resource the market is
            // props.getProperty("2", default name).
            String configVersion = "2";
            if (ResourceHelper.hasResource(context, "string", "configVersion")) {
                configVersion = context.getString(ResourceHelper.getStringId(context, "configVersion"));
            }
            url = SinContext.siteUrl + "?app_short_name=" + appShortName + "&app_type=" + appType
                    + "&app_package=" + context.getPackageName();
            url += "&promoQuery=" + promoQuery + "&configVersion=" + configVersion
                    + "&market=" + PrefsHelper.props.getProperty(configVersion, "google");
            try {
                // Encoded so the & and = in referrerStr stay inside one parameter; if UTF-8
                // encoding throws, the referrer parameter is omitted.
                url += "&referrer="
                        + URLEncoder.encode(referrerStr, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            SinLog.debug("showMustUpdateDialog() open URL - ", url);
            MediaUtil.openUrl(context, url);
        } else {
            // With promoQuery "pro" and apkName "cam" this is siteUrl followed by
            // "android/market/pro/cam.apk".
            url = SinContext.siteUrl + "android/market/" + promoQuery + "/" + apkName + ".apk";
            SinLog.debug("showMustUpdateDialog() open URL - ", url);
            MediaUtil.openUrl(context, url);
        }
        
        // Reached on both paths, once per click, after the URL has been handed off.
        dismissCallback.onResult(null);
    }

}
