package com.taldetor.android;

import android.content.SharedPreferences;

import com.taldetor.android.util.DialogUtil;

import org.json.JSONObject;

class UpdateCheckRunnable
  implements Runnable
{
  final BaseActivity activity;
  private final JSONObject config;

  UpdateCheckRunnable(BaseActivity paramBaseActivity, JSONObject paramJSONObject)
  {
    this.activity = paramBaseActivity;
    this.config = paramJSONObject;
  }

  public void run()
  {
    String str1 = this.config.optString("keyWords", null);
    if (str1 != null)
      SinContext.initialize(null).setCategory(str1);
    Boolean localBoolean = Boolean.valueOf(this.config.optBoolean("adRestart", false));
    if (localBoolean != null)
      SinContext.initialize(null).setAdRestart(localBoolean.booleanValue());
    try
    {
      this.activity.marketQuery = this.config.optString("marketQuery", this.activity.getPackageName());
      this.activity.upgradeMessage = "Update Available";
      boolean bool = this.config.optBoolean("directDownload", false);
      if (this.config.optString("message", null) != null)
        this.activity.upgradeMessage = this.config.optString("message", null);
      SinContext.getInstance().setLatestVersionCode(this.config.getInt("versionCode"));
      if (SinContext.getInstance().getLatestVersionCode() > AppSettings.currentVersionCode)
      {
        SinLog.debug("BaseActivity - update available - open update dialog...");
        if (this.config.optBoolean("forceUpdate", false))
        {
          SharedPreferences.Editor localEditor = AppSettings.getPreferences(this.activity.activity).edit().putBoolean("expired", true).putString("upgradeMessage", this.activity.upgradeMessage).putString("marketQuery", this.activity.marketQuery).putBoolean("directDownload", bool);
          localEditor.commit();
          DialogUtil.showUpdateDialog(this.activity.activity, this.activity.appName, this.activity.appNameShort, this.activity.appType, this.activity.marketQuery, this.activity.upgradeMessage, bool, "" + SinContext.getInstance().getLatestVersionCode(), new ForceUpdateCallback(this));
        }
        else
        {
          DialogUtil.showUpdateDialog((android.content.Context) this.activity.activity, this.activity.appName, this.activity.appNameShort, this.activity.appType, this.activity.marketQuery, this.activity.upgradeMessage, bool, "" + SinContext.getInstance().getLatestVersionCode(), new OptionalUpdateCallback(this));
        }
      }
    }
    catch (Exception localException)
    {
      SinLog.error("BaseActivity - latest version not available ");
    }
  }
}
