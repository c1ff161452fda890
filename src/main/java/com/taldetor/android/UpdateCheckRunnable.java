/*
 * Applies one configuration item to this app and decides whether to offer an update. Keyword and
 * ad-restart settings go to SinContext first. Then the item's market query and message are stored
 * on the activity, and its versionCode is compared with AppSettings.currentVersionCode.
 */
package com.taldetor.android;

import com.taldetor.android.util.DialogUtil;

import org.json.JSONObject;

class UpdateCheckRunnable
  implements Runnable
{
  final BaseActivity activity;
  private final JSONObject item;

  UpdateCheckRunnable(BaseActivity activity, JSONObject item)
  {
    this.activity = activity;
    this.item = item;
  }

  public void run()
  {
    String keyWords = this.item.optString("keyWords", null);
    if (keyWords != null)
      SinContext.initialize(null).setCategory(keyWords);
    Boolean adRestart = Boolean.valueOf(this.item.optBoolean("adRestart", false));
    if (adRestart != null)
      SinContext.initialize(null).setAdRestart(adRestart.booleanValue());
    try
    {
      // Falls back to the package name when the item has no marketQuery.
      this.activity.marketQuery = this.item.optString("marketQuery", this.activity.getPackageName());
      this.activity.upgradeMessage = "Update Available";
      boolean directDownload = this.item.optBoolean("directDownload", false);
      if (this.item.optString("message", null) != null)
        this.activity.upgradeMessage = this.item.optString("message", null);
      // getInt throws when versionCode is missing or not a number; the catch only logs, and the
      // category, ad-restart flag, marketQuery and upgradeMessage set above stay changed.
      SinContext.getInstance().setLatestVersionCode(this.item.getInt("versionCode"));
      // Example: item code 12 with installed 10 opens a dialog, while 10 with 10 does nothing. If
      // loadSettings never ran, currentVersionCode is 0, so any positive code counts as newer.
      if (SinContext.getInstance().getLatestVersionCode() > AppSettings.currentVersionCode)
      {
        SinLog.debug("BaseActivity - update available - open update dialog...");
        if (this.item.optBoolean("forceUpdate", false))
        {
          // A forced update saves expired, the message, the market query and the direct-download
          // flag with a synchronous commit before the dialog opens.
          AppSettings.getPreferences(this.activity.activity).edit().putBoolean("expired", true).putString("upgradeMessage", this.activity.upgradeMessage).putString("marketQuery", this.activity.marketQuery).putBoolean("directDownload", directDownload).commit();
          DialogUtil.showUpdateDialog(this.activity.activity, this.activity.appName, this.activity.appNameShort, this.activity.appType, this.activity.marketQuery, this.activity.upgradeMessage, directDownload, "" + SinContext.getInstance().getLatestVersionCode(), new ForceUpdateCallback(this));
        }
        else
        {
          DialogUtil.showUpdateDialog((android.content.Context) this.activity.activity, this.activity.appName, this.activity.appNameShort, this.activity.appType, this.activity.marketQuery, this.activity.upgradeMessage, directDownload, "" + SinContext.getInstance().getLatestVersionCode(), new OptionalUpdateCallback(this));
        }
      }
    }
    catch (Exception e)
    {
      SinLog.error("BaseActivity - latest version not available ");
    }
  }
}
