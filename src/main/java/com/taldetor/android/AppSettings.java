/*
 * Holds the app's settings as process-wide static fields and copies them to and from a private
 * SharedPreferences file named "sinPref_" plus the app_name_short string. Until loadSettings runs,
 * the fields keep the defaults declared here. loadSettings also works out the install state by
 * comparing the stored version code with the installed package's code. saveSettings writes the
 * installed code back, so the next load sees that run as neither fresh nor an update.
 */
package com.taldetor.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.taldetor.android.util.ResourceHelper;

public class AppSettings
{
  /**
   * freshInstall, updateInstall and currentVersionCode are set only by loadSettings.
   */
  public static boolean freshInstall = false;
  public static boolean updateInstall = false;
  public static boolean initialized = false;
  public static int currentVersionCode = 0;
  public static int lastVersion = -1;
  public static int userId = -1;
  public static int storeVersionCode = 0;
  public static boolean soundOn = true;
  public static boolean hintOn = true;
  public static boolean fan = false;
  public static String accountEmail = "none";
  public static String accountName = "guest";
  public static int registeredUsers = 0;
  public static int fanUsers = 0;

  /**
   * Builds the same file name as loadSettings, saveSettings and CameraPathStore, so all of them
   * share one preferences file.
   */
  public static SharedPreferences getPreferences(Context context)
  {
    return context.getSharedPreferences("sinPref_" + context.getString(ResourceHelper.getStringId(context, "app_name_short")), Context.MODE_PRIVATE);
  }

  public static void loadSettings(Context context)
  {
    Resources resources = context.getResources();
    SharedPreferences prefs = context.getSharedPreferences("sinPref_" + resources.getString(ResourceHelper.getStringId(context, "app_name_short")), Context.MODE_PRIVATE);
    soundOn = prefs.getBoolean("soundOn", true);
    hintOn = prefs.getBoolean("hintOn", true);
    fan = prefs.getBoolean("fan", false);
    accountEmail = prefs.getString("accountEmail", "none");
    accountName = prefs.getString("accountName", "Guest");
    registeredUsers = prefs.getInt("registeredUsers", 0);
    fanUsers = prefs.getInt("fanUsers", 0);
    // Holds the code that saveSettings last wrote; 0 means settings were never saved.
    storeVersionCode = prefs.getInt("versionCode", 0);
    try
    {
      PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
      // Example: stored 0 gives freshInstall true and updateInstall false; stored 5 with installed
      // 7 gives false and true; stored 7 with installed 7 gives false for both.
      freshInstall = storeVersionCode == 0;
      currentVersionCode = packageInfo.versionCode;
      updateInstall = (packageInfo.versionCode > storeVersionCode) && (!freshInstall);
      SinLog.info("VersionCode:" + packageInfo.versionCode + " storeVersionCode:" + storeVersionCode + " freshInstall:" + freshInstall + " updateInstall:" + updateInstall);
    }
    catch (PackageManager.NameNotFoundException e)
    {
      // If the package lookup fails, the three version fields keep their earlier values and
      // loading goes on.
      e.printStackTrace();
    }
    // Seeds the shared SinContext category from adsence_keywords; initialize(null) creates the
    // instance if needed but attaches no application.
    SinContext.initialize(null).setCategory(resources.getString(ResourceHelper.getStringId(context, "adsence_keywords")));
    initialized = true;
  }

  public static void saveSettings(Context context)
  {
    SharedPreferences.Editor editor = context.getSharedPreferences("sinPref_" + context.getResources().getString(ResourceHelper.getStringId(context, "app_name_short")), Context.MODE_PRIVATE).edit();
    try
    {
      PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
      editor.putInt("versionCode", packageInfo.versionCode);
    }
    catch (PackageManager.NameNotFoundException e)
    {
      e.printStackTrace();
    }
    editor.putBoolean("soundOn", soundOn);
    editor.putBoolean("hintOn", hintOn);
    editor.putBoolean("fan", fan);
    editor.putString("accountEmail", accountEmail);
    editor.putString("accountName", accountName);
    editor.putInt("registeredUsers", registeredUsers);
    editor.putInt("fanUsers", fanUsers);
    // commit writes before it returns, so a later loadSettings reads these values.
    editor.commit();
  }
}
