/*
 * Background task that builds the settings request from the app_type and app_name_short strings,
 * adding configVersion when that string resource exists. It fetches JSON into the shared
 * SinContext.config and then notifies every registered ConfigListener.
 */
package com.taldetor.android;

import android.os.AsyncTask;

import com.taldetor.android.util.MediaUtil;
import com.taldetor.android.util.ResourceHelper;

class ConfigFetchTask extends AsyncTask
{
  final SinContext sinContext;

  ConfigFetchTask(SinContext sinContext)
  {
    this.sinContext = sinContext;
  }

  protected Object doInBackground(Object... params)
  {
    SinLog.info("SinContext - ", "fetchConfiguration");
    String configVersion = null;
    if (ResourceHelper.hasResource(this.sinContext.application, "string", "configVersion"))
    {
      configVersion = this.sinContext.application.getString(ResourceHelper.getStringId(this.sinContext.application, "configVersion"));
      SinLog.debug("SinContext - ", new Object[] { "fetchConfiguration() - ", "promoVersion:", configVersion });
    }
    String url = "http://ads.example/android/settings.php?appType=" + this.sinContext.application.getString(ResourceHelper.getStringId(this.sinContext.application, "app_type")) + "&appId=" + this.sinContext.application.getString(ResourceHelper.getStringId(this.sinContext.application, "app_name_short"));
    if (configVersion != null)
      url = url + "&configVersion=" + configVersion;
    SinLog.info("Activity.loadAds() - fetch settings from url:", url);
    // Assigned outside the lock, so readers such as getMarketQueryForCategory can see the new
    // config before the listeners have run.
    this.sinContext.config = MediaUtil.fetchJson(url);
    synchronized (this.sinContext.lock)
    {
      // Listeners run on this background thread, not the UI thread, and while lock is held, so
      // addListener waits until they finish.
      for (ConfigListener listener : this.sinContext.listeners)
        listener.onConfigChange(this.sinContext.config);
      return null;
    }
  }
}
