package com.taldetor.android;

import android.app.Application;
import android.util.DisplayMetrics;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.taldetor.android.util.Md5Signer;
import com.taldetor.android.util.PrefsHelper;
import com.taldetor.android.util.ResourceHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SinContext
{
  public static String serviceUrl = "http://arcadehub.example/android-apps/service.php";
  public static String siteUrl = "http://arcadehub.example/";
  static SinContext instance;
  private AdHandler adHandler;
  private boolean adRestart = false;
  Application application = null;
  JSONObject config = null;
  private String appType = null;
  private String appNameShort = null;
  private String appName = null;
  private String category = "games";
  Object lock = new Object();
  ArrayList<ConfigListener> listeners = new ArrayList();
  private int latestVersionCode = 0;
  private boolean started = false;
  private int screenWidth = 10;
  private int screenHeight = 10;
  private String defaultQuery = "ArcadeHub";
  private String promoQuery = null;
  private String promoCode = null;
  private Md5Signer crypto = new Md5Signer("SIGNING_KEY_PLACEHOLDER");
  private boolean configFetched = false;

  private SinContext()
  {
    this.adHandler = new DefaultAdHandler();
  }

  /**
   * @deprecated
   */
  public static SinContext initialize(Application paramApplication)
  {
    if (instance == null)
      instance = new SinContext();
    if ((instance.application == null) && (paramApplication != null))
    {
      SinContext localSinContext = instance;
      localSinContext.application = paramApplication;
      instance.addListener(new ConfigChangeListener());
      instance.appName = paramApplication.getString(ResourceHelper.getStringId(paramApplication, "app_name"));
      instance.appType = paramApplication.getString(ResourceHelper.getStringId(paramApplication, "app_type"));
      instance.appNameShort = paramApplication.getString(ResourceHelper.getStringId(paramApplication, "app_name_short"));
      SinLog.info("SinContext - ", "call fetchConfiguration()");
      instance.fetchConfiguration2();
    }
    return instance;
  }

  public static SinContext getInstance()
  {
    if (instance == null)
      instance = new SinContext();
    return instance;
  }

  public void start2(Application paramApplication)
  {
    SinLog.info("SinContext - ", new Object[] { "start() called app:", paramApplication, " started:", Boolean.valueOf(instance.started) });
    if (instance.started)
      return;
    synchronized (this.lock)
    {
      instance.started = true;
      instance.application = paramApplication;
      instance.addListener(new ConfigChangeListener());
      instance.appName = paramApplication.getString(ResourceHelper.getStringId(paramApplication, "app_name"));
      instance.appType = paramApplication.getString(ResourceHelper.getStringId(paramApplication, "app_type"));
      instance.appNameShort = paramApplication.getString(ResourceHelper.getStringId(paramApplication, "app_name_short"));
      DisplayMetrics localDisplayMetrics = paramApplication.getResources().getDisplayMetrics();
      getInstance().setScreenHeight(localDisplayMetrics.heightPixels);
      getInstance().setScreenWidth(localDisplayMetrics.widthPixels);
      SinLog.tag = instance.appNameShort;
      String debugLogEnabled = paramApplication.getString(ResourceHelper.getStringId(paramApplication, "props_debug_log_enabled"));
      SinLog.enabled = (debugLogEnabled != null) && (debugLogEnabled.equals("true"));
      this.crypto = new Md5Signer(instance.appType + instance.appNameShort);
      GoogleAnalyticsTracker.getInstance().start(paramApplication.getString(ResourceHelper.getStringId(paramApplication, "props_google_analitics")), paramApplication);
      PrefsHelper.setState(paramApplication, "start");
      trackEvent("flow", "start", "start");
      SinLog.info("SinContext - ", new Object[] { "start() L.debugLogEnabled:", Boolean.valueOf(SinLog.enabled), " contextStarted:", Boolean.valueOf(instance.started) });
    }
    instance.fetchConfiguration2();
  }

  public static void trackPageView(String paramString)
  {
    if ((instance != null) && (instance.started))
    {
      try
      {
        GoogleAnalyticsTracker localGoogleAnalyticsTracker = GoogleAnalyticsTracker.getInstance();
        localGoogleAnalyticsTracker.trackPageView(paramString);
        localGoogleAnalyticsTracker.dispatch();
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
    }
  }

  public static void trackEvent(String paramString1, String paramString2, String paramString3)
  {
    trackEvent(paramString1, paramString2, paramString3, 1);
  }

  public static void trackEvent(String paramString1, String paramString2, String paramString3, int paramInt)
  {
    if ((instance != null) && (instance.started))
    {
      try
      {
        GoogleAnalyticsTracker localGoogleAnalyticsTracker = GoogleAnalyticsTracker.getInstance();
        localGoogleAnalyticsTracker.trackEvent(paramString1, paramString2, paramString3, paramInt);
        localGoogleAnalyticsTracker.dispatch();
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
    }
  }

  public void addListener(ConfigListener paramConfigListener)
  {
    synchronized (this.lock)
    {
      this.listeners.add(paramConfigListener);
      return;
    }
  }

  private void fetchConfiguration2()
  {
    new ConfigFetchTask(this).execute(new Object[0]);
  }

  public String getMarketQueryForCategory(String paramString)
  {
    if (this.config == null)
      return this.defaultQuery;
    try
    {
      JSONArray localJSONArray = this.config.optJSONArray("categories");
      if (localJSONArray != null)
      {
        for (int i = 0; i < this.config.getJSONArray("categories").length(); i++)
        {
          if (localJSONArray.getJSONObject(i).getString("category").equals(paramString))
            return localJSONArray.getJSONObject(i).optString("marketQuery");
        }
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      SinLog.error("SinContext.getMarketQueryForCategory() - Failed partsing json", localException);
    }
    return null;
  }

  public void setScreenWidth(int paramInt)
  {
    this.screenWidth = paramInt;
  }

  public void setScreenHeight(int paramInt)
  {
    this.screenHeight = paramInt;
  }

  public String getDefaultQuery()
  {
    return this.defaultQuery;
  }

  public void setDefaultQuery(String paramString)
  {
    this.defaultQuery = paramString;
  }

  public String getCategory()
  {
    return this.category;
  }

  public void setCategory(String paramString)
  {
    this.category = paramString;
  }

  public void setLatestVersionCode(int paramInt)
  {
    this.latestVersionCode = paramInt;
  }

  public int getLatestVersionCode()
  {
    return this.latestVersionCode;
  }

  public String getPromoQuery()
  {
    return this.promoQuery;
  }

  public void setPromoQuery(String paramString)
  {
    this.promoQuery = paramString;
  }

  public String getPromoCode()
  {
    return this.promoCode;
  }

  public void setPromoCode(String paramString)
  {
    this.promoCode = paramString;
  }

  public void setAdRestart(boolean paramBoolean)
  {
    this.adRestart = paramBoolean;
  }

  public AdHandler getAdHandler()
  {
    return this.adHandler;
  }

  public Md5Signer getCrypto()
  {
    return this.crypto;
  }
}
