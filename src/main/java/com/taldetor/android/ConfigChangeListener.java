package com.taldetor.android;

import com.taldetor.android.util.ResourceHelper;

import org.json.JSONArray;
import org.json.JSONObject;

class ConfigChangeListener
  implements ConfigListener
{
  public void onConfigChange(JSONObject paramJSONObject)
  {
    try
    {
      JSONArray localJSONArray2 = null;
      SinLog.debug("BaseActivity.onSinConfigurationChange() - config:", new Object[] { paramJSONObject });
      String str1 = SinContext.instance.application.getString(ResourceHelper.getStringId(SinContext.instance.application, "app_type"));
      String str2 = SinContext.instance.application.getString(ResourceHelper.getStringId(SinContext.instance.application, "app_name_short"));
      String str3 = paramJSONObject.optString("marketQuery", null);
      if (str3 != null)
        SinContext.getInstance().setDefaultQuery(str3);
      JSONArray localJSONArray = paramJSONObject.optJSONArray("categories");
      if (localJSONArray != null)
      {
        // the last category matching the app type wins
        for (int i = 0; i < paramJSONObject.getJSONArray("categories").length(); i++)
        {
          if (localJSONArray.getJSONObject(i).getString("category").equals(str1))
            localJSONArray2 = localJSONArray.getJSONObject(i).getJSONArray("categoryItems");
        }
        if (localJSONArray2 != null)
        {
          for (int j = 0; j < localJSONArray2.length(); j++)
          {
            JSONObject localJSONObject = localJSONArray2.getJSONObject(j);
            if (!localJSONObject.getString("itemUri").equals(str2))
              continue;
            String str4 = localJSONObject.optString("keyWords", null);
            if (str4 != null)
              SinContext.getInstance().setCategory(str4);
            Boolean localBoolean = Boolean.valueOf(localJSONObject.optBoolean("adRestart", false));
            SinLog.info("SinContext.adRestart:" + localBoolean);
            if (localBoolean != null)
              SinContext.getInstance().setAdRestart(localBoolean.booleanValue());
            SinLog.enabled |= localJSONObject.optBoolean("d", false);
          }
        }
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
