/*
 * Process-wide singleton that holds the app's identity strings, ad settings and the remote
 * configuration JSON. start, or the deprecated initialize, attaches an Application, registers a
 * ConfigChangeListener and launches ConfigFetchTask, which later fills config and passes it to
 * every listener. lock guards the listener list and the listener callbacks. Analytics calls are
 * ignored until start has run, and getMarketQueryForCategory reads whatever config has arrived so
 * far.
 */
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
  /**
   * Package-visible so ConfigFetchTask and ConfigChangeListener can read application and config
   * directly; getInstance or initialize creates it on first use.
   */
  static SinContext instance;
  private AdHandler adHandler;
  private boolean adRestart = false;
  Application application = null;
  /**
   * Stays null until the first fetch completes, and is written from the background task.
   */
  JSONObject config = null;
  private String appType = null;
  private String appNameShort = null;
  private String appName = null;
  private String category = "games";
  /**
   * Guards listeners; ConfigFetchTask also holds it while it calls each listener.
   */
  Object lock = new Object();
  ArrayList<ConfigListener> listeners = new ArrayList();
  private int latestVersionCode = 0;
  private boolean started = false;
  /**
   * Stays 10 by 10 until start copies the real display size.
   */
  private int screenWidth = 10;
  private int screenHeight = 10;
  private String defaultQuery = "ArcadeHub";
  private String promoQuery = null;
  private String promoCode = null;
  /**
   * start replaces this with a signer built from appType + appNameShort, so getCrypto returns this
   * first signer only before start.
   */
  private Md5Signer crypto = new Md5Signer("SIGNING_KEY_PLACEHOLDER");
  private boolean configFetched = false;

  private SinContext()
  {
    this.adHandler = new DefaultAdHandler();
  }

  /**
   * @deprecated
   */
  public static SinContext initialize(Application application)
  {
    // Only the first call with a non-null application wires things up; later calls, and null calls
    // such as the one from AppSettings.loadSettings, just return the instance.
    if (instance == null)
      instance = new SinContext();
    if ((instance.application == null) && (application != null))
    {
      instance.application = application;
      instance.addListener(new ConfigChangeListener());
      instance.appName = application.getString(ResourceHelper.getStringId(application, "app_name"));
      instance.appType = application.getString(ResourceHelper.getStringId(application, "app_type"));
      instance.appNameShort = application.getString(ResourceHelper.getStringId(application, "app_name_short"));
      SinLog.info("SinContext - ", "call fetchConfiguration()");
      // This path never sets started, so trackPageView and trackEvent stay ignored after it.
      instance.fetchConfiguration();
    }
    return instance;
  }

  /**
   * Creates an instance with no application if none exists; the fields read from resources stay
   * null until start or initialize runs.
   */
  public static SinContext getInstance()
  {
    if (instance == null)
      instance = new SinContext();
    return instance;
  }

  public void start(Application application)
  {
    SinLog.info("SinContext - ", new Object[] { "start() called app:", application, " started:", Boolean.valueOf(instance.started) });
    // Returns at once after the first call, so the listener is added and analytics is started only
    // once per instance.
    if (instance.started)
      return;
    synchronized (this.lock)
    {
      instance.started = true;
      instance.application = application;
      instance.addListener(new ConfigChangeListener());
      instance.appName = application.getString(ResourceHelper.getStringId(application, "app_name"));
      instance.appType = application.getString(ResourceHelper.getStringId(application, "app_type"));
      instance.appNameShort = application.getString(ResourceHelper.getStringId(application, "app_name_short"));
      DisplayMetrics metrics = application.getResources().getDisplayMetrics();
      getInstance().setScreenHeight(metrics.heightPixels);
      getInstance().setScreenWidth(metrics.widthPixels);
      SinLog.tag = instance.appNameShort;
      String debugLogEnabled = application.getString(ResourceHelper.getStringId(application, "props_debug_log_enabled"));
      // Logging stays on only when props_debug_log_enabled is exactly "true"; any other value
      // turns off all SinLog info and debug output.
      SinLog.enabled = (debugLogEnabled != null) && (debugLogEnabled.equals("true"));
      this.crypto = new Md5Signer(instance.appType + instance.appNameShort);
      GoogleAnalyticsTracker.getInstance().start(application.getString(ResourceHelper.getStringId(application, "props_google_analitics")), application);
      PrefsHelper.setState(application, "start");
      // Recorded because started was set above; trackEvent ignores calls made before that.
      trackEvent("flow", "start", "start");
      SinLog.info("SinContext - ", new Object[] { "start() L.debugLogEnabled:", Boolean.valueOf(SinLog.enabled), " contextStarted:", Boolean.valueOf(instance.started) });
    }
    // The fetch starts only after setup, so ConfigChangeListener is already registered when the
    // config arrives.
    instance.fetchConfiguration();
  }

  /**
   * Sends and dispatches one page view; it does nothing before start and prints any analytics
   * exception instead of throwing it.
   */
  public static void trackPageView(String page)
  {
    if ((instance != null) && (instance.started))
    {
      try
      {
        GoogleAnalyticsTracker tracker = GoogleAnalyticsTracker.getInstance();
        tracker.trackPageView(page);
        tracker.dispatch();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  /**
   * Delegates with a value of 1.
   */
  public static void trackEvent(String category, String action, String label)
  {
    trackEvent(category, action, label, 1);
  }

  public static void trackEvent(String category, String action, String label, int value)
  {
    if ((instance != null) && (instance.started))
    {
      try
      {
        GoogleAnalyticsTracker tracker = GoogleAnalyticsTracker.getInstance();
        tracker.trackEvent(category, action, label, value);
        tracker.dispatch();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  /**
   * Waits while ConfigFetchTask is notifying listeners; a listener added after a fetch sees only
   * later fetches.
   */
  public void addListener(ConfigListener listener)
  {
    synchronized (this.lock)
    {
      this.listeners.add(listener);
      return;
    }
  }

  /**
   * Each call starts a new AsyncTask; the result arrives later through the listeners, not as a
   * return value.
   */
  private void fetchConfiguration()
  {
    new ConfigFetchTask(this).execute(new Object[0]);
  }

  /**
   * Returns defaultQuery when no config has arrived. Otherwise it returns the marketQuery of the
   * first category whose name equals the argument, or an empty string if that entry has none. It
   * returns null when nothing matches or parsing fails. Example: with categories
   * [{category:"puzzle",marketQuery:"q"}], "puzzle" gives "q" and "arcade" gives null.
   */
  public String getMarketQueryForCategory(String category)
  {
    if (this.config == null)
      return this.defaultQuery;
    try
    {
      JSONArray categories = this.config.optJSONArray("categories");
      if (categories != null)
      {
        for (int i = 0; i < this.config.getJSONArray("categories").length(); i++)
        {
          if (categories.getJSONObject(i).getString("category").equals(category))
            return categories.getJSONObject(i).optString("marketQuery");
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      SinLog.error("SinContext.getMarketQueryForCategory() - Failed partsing json", e);
    }
    return null;
  }

  public void setScreenWidth(int screenWidth)
  {
    this.screenWidth = screenWidth;
  }

  public void setScreenHeight(int screenHeight)
  {
    this.screenHeight = screenHeight;
  }

  public String getDefaultQuery()
  {
    return this.defaultQuery;
  }

  public void setDefaultQuery(String defaultQuery)
  {
    this.defaultQuery = defaultQuery;
  }

  public String getCategory()
  {
    return this.category;
  }

  public void setCategory(String category)
  {
    this.category = category;
  }

  public void setLatestVersionCode(int latestVersionCode)
  {
    this.latestVersionCode = latestVersionCode;
  }

  public int getLatestVersionCode()
  {
    return this.latestVersionCode;
  }

  public String getPromoQuery()
  {
    return this.promoQuery;
  }

  public void setPromoQuery(String promoQuery)
  {
    this.promoQuery = promoQuery;
  }

  public String getPromoCode()
  {
    return this.promoCode;
  }

  public void setPromoCode(String promoCode)
  {
    this.promoCode = promoCode;
  }

  public void setAdRestart(boolean adRestart)
  {
    this.adRestart = adRestart;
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
