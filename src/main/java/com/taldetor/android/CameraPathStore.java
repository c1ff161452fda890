/*
 * Persists one temporary camera image path in the same "sinPref_"-prefixed preferences file that
 * AppSettings uses, looking the file up again through the stored context on every call.
 */
package com.taldetor.android;

import android.content.Context;
import android.content.SharedPreferences;

import com.taldetor.android.util.ResourceHelper;

public class CameraPathStore
{
  private Context context = null;

  public CameraPathStore(Context context)
  {
    this.context = context;
  }

  public void setCameraTmpImagePath(String path)
  {
    SharedPreferences.Editor editor = this.context.getSharedPreferences("sinPref_" + this.context.getResources().getString(ResourceHelper.getStringId(this.context, "app_name_short")), Context.MODE_PRIVATE).edit();
    editor.putString("cameraTmpImagePath", path);
    // commit writes synchronously before the method returns.
    editor.commit();
  }

  public String getCameraTmpImagePath()
  {
    // Returns null when no path has been stored.
    return this.context.getSharedPreferences("sinPref_" + this.context.getResources().getString(ResourceHelper.getStringId(this.context, "app_name_short")), Context.MODE_PRIVATE).getString("cameraTmpImagePath", null);
  }
}
