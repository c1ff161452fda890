package com.taldetor.android;

import android.os.AsyncTask;

import com.taldetor.android.util.MediaUtil;
import com.taldetor.android.util.ResourceHelper;

class ConfigFetchTask extends AsyncTask
{
  final SinContext sinContext;

  ConfigFetchTask(SinContext paramSinContext)
  {
    this.sinContext = paramSinContext;
  }

  protected Object doInBackground(Object... paramArrayOfObject)
  {
    SinLog.info("SinContext - ", "fetchConfiguration");
    String str1 = null;
    if (ResourceHelper.hasResource(this.sinContext.application, "string", "configVersion"))
    {
      str1 = this.sinContext.application.getString(ResourceHelper.getStringId(this.sinContext.application, "configVersion"));
      SinLog.debug("SinContext - ", new Object[] { "fetchConfiguration() - ", "promoVersion:", str1 });
    }
    String localObject1 = "http://ads.example/android/settings.php?appType=" + this.sinContext.application.getString(ResourceHelper.getStringId(this.sinContext.application, "app_type")) + "&appId=" + this.sinContext.application.getString(ResourceHelper.getStringId(this.sinContext.application, "app_name_short"));
    if (str1 != null)
      localObject1 = localObject1 + "&configVersion=" + str1;
    SinLog.info("Activity.loadAds() - fetch settings from url:", localObject1);
    this.sinContext.config = MediaUtil.fetchJson(localObject1);
    synchronized (this.sinContext.lock)
    {
      for (ConfigListener localConfigListener : this.sinContext.listeners)
        localConfigListener.onConfigChange(this.sinContext.config);
      return null;
    }
  }
}
