package com.taldetor.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.taldetor.android.util.ResourceHelper;

public class CameraPathStore
{
  private Context context = null;

  public CameraPathStore(Context paramContext)
  {
    this.context = paramContext;
  }

  public void setCameraTmpImagePath(String paramString)
  {
    Resources localResources = this.context.getResources();
    SharedPreferences.Editor localEditor = this.context.getSharedPreferences("sinPref_" + localResources.getString(ResourceHelper.getStringId(this.context, "app_name_short")), 0).edit();
    localEditor.putString("cameraTmpImagePath", paramString);
    localEditor.commit();
  }

  public String getCameraTmpImagePath()
  {
    return this.context.getSharedPreferences("sinPref_" + this.context.getResources().getString(ResourceHelper.getStringId(this.context, "app_name_short")), 0).getString("cameraTmpImagePath", null);
  }
}
