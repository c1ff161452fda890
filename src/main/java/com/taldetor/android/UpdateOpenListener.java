/*
 * Dialog button handler that marks the user as registered and opens the site URL, passing the
 * app's short name, type, package and current market query as parameters. It then finishes the
 * activity.
 */
package com.taldetor.android;

import android.content.DialogInterface;

import com.taldetor.android.util.MediaUtil;
import com.taldetor.android.util.ResourceHelper;

class UpdateOpenListener
  implements DialogInterface.OnClickListener
{
  final BaseActivity activity;

  UpdateOpenListener(BaseActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    this.activity.onUserRegistered();
    String promoQuery = this.activity.marketQuery;
    String appType = this.activity.getString(ResourceHelper.getStringId(this.activity.activity, "app_type"));
    String appShortName = this.activity.getString(ResourceHelper.getStringId(this.activity.activity, "app_name_short"));
    // The referrer value is already percent-encoded, so
    // from=<app_type>_<app_name_short>&campaign=updateMust travels as one parameter.
    String url = SinContext.siteUrl + "?app_short_name=" + appShortName + "&app_type=" + appType + "&app_package=" + this.activity.getPackageName() + "&promoQuery=" + promoQuery + "&referrer=from%3D" + appType + "_" + appShortName + "%26campaign%3DupdateMust";
    SinLog.debug("showUpdateDialog() open URL - ", new Object[] { url });
    MediaUtil.openUrl(this.activity.activity, url);
    this.activity.finish();
  }
}
