/*
 * Handles a click in the exit dialog by sending the user to a promotion page on the site. Option 0
 * promotes apps of the same app type and option 1 promotes other games; any other index does
 * nothing beyond the shared first step. Both promo options build the query from the activity's
 * short name, type and package, set a preferences flag and send a tracking event.
 */
package com.taldetor.android;

import android.content.DialogInterface;

import com.taldetor.android.util.MediaUtil;
import com.taldetor.android.util.PrefsHelper;

class ExitDialogClickListener implements DialogInterface.OnClickListener {

    final BaseActivity activity;

    ExitDialogClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Runs on every click, before the switch, including indexes the switch ignores.
        activity.onConfigLoaded();
        switch (which) {
            case 0:
                SinLog.debug("exit dialog open first option clicked");
                String appInfoStr = "app_short_name=" + activity.appNameShort + "&app_type=" + activity.appType + "&app_package=" + activity.getPackageName();
                // promoQuery is the category market query for this app type, and promoKey is
                // "other_" plus the type, so type puzzle gives promoKey=other_puzzle.
                String moreAppsUrl = SinContext.siteUrl + "?" + appInfoStr + "&promoQuery=" + SinContext.initialize(null).getMarketQueryForCategory(activity.appType) + "&promoKey=other_" + activity.appType;

                MediaUtil.openUrl(activity.activity, moreAppsUrl);

                // The flag key matches the tracked event action, so each app type keeps its own
                // flag.
                PrefsHelper.setFlag(activity.activity, "exit_more_" + activity.appType);
                SinContext.trackEvent("promo", "exit_more_" + activity.appType, "exit_more_" + activity.appType, 1);

                break;

            case 1:
                SinLog.debug("exit dialog open other games");

                String otherGamesAppInfo = "app_short_name=" + activity.appNameShort + "&app_type=" + activity.appType + "&app_package=" + activity.getPackageName();
                // Uses the default query in place of a category query, with the fixed promoKey
                // other_games.
                String otherGamesUrl = SinContext.siteUrl + "?" + otherGamesAppInfo + "&promoQuery=" + SinContext.initialize(null).getDefaultQuery() + "&promoKey=other_games";

                MediaUtil.openUrl(activity.activity, otherGamesUrl);

                PrefsHelper.setFlag(activity.activity, "exit_more");
                SinContext.trackEvent("promo", "exit_more", "exit_more" + activity.appType, 1);

                break;

            default:
                // do nothing
        }
    }

}
