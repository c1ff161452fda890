package com.taldetor.android;

import android.content.DialogInterface;

import com.taldetor.android.util.MediaUtil;
import com.taldetor.android.util.ResourceHelper;

class UpdateOpenListener
  implements DialogInterface.OnClickListener
{
  final BaseActivity activity;

  UpdateOpenListener(BaseActivity paramBaseActivity)
  {
    this.activity = paramBaseActivity;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.activity.onUserRegistered();
    String str1 = this.activity.marketQuery;
    String str2 = this.activity.getString(ResourceHelper.getStringId(this.activity.activity, "app_type"));
    String str3 = this.activity.getString(ResourceHelper.getStringId(this.activity.activity, "app_name_short"));
    String str4 = SinContext.siteUrl + "?app_short_name=" + str3 + "&app_type=" + str2 + "&app_package=" + this.activity.getPackageName();
    String str5 = str4 + "&promoQuery=" + str1;
    String str6 = str5 + "&referrer=from%3D" + str2 + "_" + str3 + "%26campaign%3DupdateMust";
    SinLog.debug("showUpdateDialog() open URL - ", new Object[] { str6 });
    MediaUtil.openUrl(this.activity.activity, str6);
    this.activity.finish();
  }
}
