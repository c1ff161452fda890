/*
 * On a click in the optional update dialog, notifies the activity and then opens this app's page
 * on the site. The URL carries the app's short name, type and package, uses the package name as
 * promoQuery, and adds a referrer that names the "update" campaign.
 */
package com.taldetor.android;

import android.content.DialogInterface;

import com.taldetor.android.util.MediaUtil;
import com.taldetor.android.util.ResourceHelper;

class UpdateClickListener implements DialogInterface.OnClickListener {

    final BaseActivity activity;

    UpdateClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.onUserRegistered();

        // Using the package name as promoQuery points the page at this very app.
        String promoKey = activity.getPackageName();
        String appType = activity.getString(ResourceHelper.getStringId(activity.activity, "app_type"));
        String appShortName = activity.getString(ResourceHelper.getStringId(activity.activity, "app_name_short"));

        String appInfoStr = "app_short_name=" + appShortName +
                "&app_type=" + appType +
                "&app_package=" + activity.getPackageName();
        String url = SinContext.siteUrl + "?" + appInfoStr + "&promoQuery=" + promoKey;

        // The referrer is percent-encoded (%3D for '=', %26 for '&') so that from and campaign
        // stay inside one referrer value; type game with short name abc gives
        // referrer=from%3Dgame_abc%26campaign%3Dupdate.
        String refParam = "referrer=from%3D" + appType + "_" + appShortName + "%26campaign%3Dupdate";
        url += "&" + refParam;

        SinLog.debug("showUpdateDialog() open URL - ", url);
        MediaUtil.openUrl(activity.activity, url);

    }

}
