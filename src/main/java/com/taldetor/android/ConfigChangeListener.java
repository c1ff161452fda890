/*
 * Applies a fetched remote configuration to SinContext. An optional marketQuery becomes the
 * default query. Within the category matching app_type, each item whose itemUri equals
 * app_name_short can set the ad keywords, the ad-restart flag and debug logging. Any exception,
 * such as a missing required key, is printed and stops the remaining updates, and changes already
 * made stay.
 */
package com.taldetor.android;

import com.taldetor.android.util.ResourceHelper;

import org.json.JSONArray;
import org.json.JSONObject;

class ConfigChangeListener
  implements ConfigListener
{
  public void onConfigChange(JSONObject config)
  {
    try
    {
      JSONArray categoryItems = null;
      // The first argument becomes the log tag and the config becomes the message.
      SinLog.debug("BaseActivity.onSinConfigurationChange() - config:", new Object[] { config });
      String appType = SinContext.instance.application.getString(ResourceHelper.getStringId(SinContext.instance.application, "app_type"));
      String appNameShort = SinContext.instance.application.getString(ResourceHelper.getStringId(SinContext.instance.application, "app_name_short"));
      String marketQuery = config.optString("marketQuery", null);
      if (marketQuery != null)
        SinContext.getInstance().setDefaultQuery(marketQuery);
      JSONArray categories = config.optJSONArray("categories");
      if (categories != null)
      {
        // the last category matching the app type wins
        for (int i = 0; i < config.getJSONArray("categories").length(); i++)
        {
          if (categories.getJSONObject(i).getString("category").equals(appType))
            categoryItems = categories.getJSONObject(i).getJSONArray("categoryItems");
        }
        if (categoryItems != null)
        {
          for (int j = 0; j < categoryItems.length(); j++)
          {
            JSONObject item = categoryItems.getJSONObject(j);
            // Items for other apps are skipped; when several items match, each is applied in turn,
            // so the last one's values win.
            if (!item.getString("itemUri").equals(appNameShort))
              continue;
            String keyWords = item.optString("keyWords", null);
            if (keyWords != null)
              SinContext.getInstance().setCategory(keyWords);
            Boolean adRestart = Boolean.valueOf(item.optBoolean("adRestart", false));
            SinLog.info("SinContext.adRestart:" + adRestart);
            if (adRestart != null)
              SinContext.getInstance().setAdRestart(adRestart.booleanValue());
            // OR-ing means the config can turn logging on but never turn it off.
            SinLog.enabled |= item.optBoolean("d", false);
          }
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
