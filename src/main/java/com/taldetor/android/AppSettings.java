package com.taldetor.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.taldetor.android.util.ResourceHelper;

public class AppSettings
{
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

  public static SharedPreferences getPreferences(Context paramContext)
  {
    return paramContext.getSharedPreferences("sinPref_" + paramContext.getString(ResourceHelper.getStringId(paramContext, "app_name_short")), 0);
  }

  public static void loadSettings(Context paramContext)
  {
    Resources localResources = paramContext.getResources();
    SharedPreferences localSharedPreferences = paramContext.getSharedPreferences("sinPref_" + localResources.getString(ResourceHelper.getStringId(paramContext, "app_name_short")), 0);
    soundOn = localSharedPreferences.getBoolean("soundOn", true);
    hintOn = localSharedPreferences.getBoolean("hintOn", true);
    fan = localSharedPreferences.getBoolean("fan", false);
    accountEmail = localSharedPreferences.getString("accountEmail", "none");
    accountName = localSharedPreferences.getString("accountName", "Guest");
    registeredUsers = localSharedPreferences.getInt("registeredUsers", 0);
    fanUsers = localSharedPreferences.getInt("fanUsers", 0);
    storeVersionCode = localSharedPreferences.getInt("versionCode", 0);
    PackageManager localPackageManager = paramContext.getPackageManager();
    try
    {
      PackageInfo localPackageInfo = localPackageManager.getPackageInfo(paramContext.getPackageName(), 128);
      freshInstall = storeVersionCode == 0;
      currentVersionCode = localPackageInfo.versionCode;
      updateInstall = (localPackageInfo.versionCode > storeVersionCode) && (!freshInstall);
      SinLog.info("VersionCode:" + localPackageInfo.versionCode + " storeVersionCode:" + storeVersionCode + " freshInstall:" + freshInstall + " updateInstall:" + updateInstall);
    }
    catch (PackageManager.NameNotFoundException localNameNotFoundException)
    {
      localNameNotFoundException.printStackTrace();
    }
    SinContext.initialize(null).setCategory(localResources.getString(ResourceHelper.getStringId(paramContext, "adsence_keywords")));
    initialized = true;
  }

  public static void saveSettings(Context paramContext)
  {
    SharedPreferences localSharedPreferences = paramContext.getSharedPreferences("sinPref_" + paramContext.getResources().getString(ResourceHelper.getStringId(paramContext, "app_name_short")), 0);
    SharedPreferences.Editor localEditor = localSharedPreferences.edit();
    PackageManager localPackageManager = paramContext.getPackageManager();
    try
    {
      PackageInfo localPackageInfo = localPackageManager.getPackageInfo(paramContext.getPackageName(), 128);
      localEditor.putInt("versionCode", localPackageInfo.versionCode);
    }
    catch (PackageManager.NameNotFoundException localNameNotFoundException)
    {
      localNameNotFoundException.printStackTrace();
    }
    localEditor.putBoolean("soundOn", soundOn);
    localEditor.putBoolean("hintOn", hintOn);
    localEditor.putBoolean("fan", fan);
    localEditor.putString("accountEmail", accountEmail);
    localEditor.putString("accountName", accountName);
    localEditor.putInt("registeredUsers", registeredUsers);
    localEditor.putInt("fanUsers", fanUsers);
    localEditor.commit();
  }
}
