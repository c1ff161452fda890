/*
 * On a click in the mandatory update dialog, notifies the activity and then opens the site page
 * for the app. The URL is built like the plain update link, but promoQuery comes from the
 * activity's marketQuery and the referrer names the "updateMust" campaign.
 */
package com.taldetor.android;

import android.content.DialogInterface;

import com.taldetor.android.util.MediaUtil;
import com.taldetor.android.util.ResourceHelper;

class UpdateMustClickListener implements DialogInterface.OnClickListener {

    final BaseActivity activity;

    UpdateMustClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.onUserRegistered();

        // Unlike the plain update link, the query comes from the activity's marketQuery field and
        // not from the package name.
        String promoKey = activity.marketQuery;
        String appType = activity.getString(ResourceHelper.getStringId(activity.activity, "app_type"));
        String appShortName = activity.getString(ResourceHelper.getStringId(activity.activity, "app_name_short"));

        String appInfoStr = "app_short_name=" + appShortName +
                "&app_type=" + appType +
                "&app_package=" + activity.getPackageName();

        String url = SinContext.siteUrl + "?" + appInfoStr + "&promoQuery=" + promoKey;

        // The percent-encoding keeps the pairs in one referrer value: type game with short name
        // abc gives from%3Dgame_abc%26campaign%3DupdateMust.
        String refParam = "referrer=from%3D" + appType + "_" + appShortName + "%26campaign%3DupdateMust";
        url += "&" + refParam;

        SinLog.debug("showUpdateDialog() open URL - ", url);

        MediaUtil.openUrl(activity.activity, url);
    }

}
