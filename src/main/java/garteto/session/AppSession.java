/*
 * Holds the process-wide session state behind a static singleton: device, app, user, settings,
 * cache, auth state and the API client. SdkInitializer builds the instance, installs it with
 * setInstance, and then fills in the app, the settings and the user, in that order. Later work
 * goes through getInstance: SessionResponseParser restores saved state, OfflineRequest does device
 * setup, and request controllers read the device and user. Most other members are plain holders
 * that other classes set or read.
 */
package garteto.session;

import android.content.Context;
import android.os.Environment;

import com.taldetor.android.api.model.AppInfo;
import com.taldetor.android.api.model.AppUser;
import com.taldetor.android.api.model.AwardList;
import com.taldetor.android.api.model.CategoryList;
import com.taldetor.android.api.model.Config;
import com.taldetor.android.api.model.DeviceInfo;
import com.taldetor.android.api.model.JsonModel;
import com.taldetor.android.api.model.LocationInfo;
import com.taldetor.android.api.model.UpdateDetails;
import com.taldetor.android.api.model.User;
import com.taldetor.android.util.JsonFileStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import garteto.request.ApiClient;

import org.json.JSONException;

public class AppSession {
	
	/**
	 * getInstance returns null until SdkInitializer.initializeAndSync calls setInstance, so any
	 * code that reads the session has to run after that.
	 */
	private static AppSession instance;
	    private static String[] keys;
	    private DeviceInfo device;
	    private UpdateDetails app;
	    private AppInfo appInfo;
	    private CategoryList marketCategories;
	    /**
	     * Starts as an empty JsonModel, so getAppExt never returns null unless setAppExt is given
	     * null.
	     */
	    private JsonModel appExt;
	    private ApiClient client;
	    private LocationInfo location;
	    private Integer apiVersion;
	    private Integer stage;
	    /**
	     * UserController clears this map after a 200–202 user response, so cached entries do not
	     * outlive a change of user.
	     */
	    private HashMap cache;
	    private ArrayList pending;
	    private JsonFileStore storage;
	    private Context context;
	    private Config config;
	    private ArrayList achievements;
	    private User user;
	    /**
	     * Starts empty; notifyListeners walks it in insertion order.
	     */
	    private ArrayList callbacks;
	    /**
	     * Empty until setSettings installs the properties SdkInitializer loaded, so
	     * isPersistentSession reads false before then.
	     */
	    private Properties settings;
	    /**
	     * Starts as INITIAL; isAuthenticated is true only while this is AUTHENTICATED.
	     */
	    private AuthState state;
	    private AppUser appUser;
	    private AwardList awards;
	    private final String cacheDir;
	    
	    static {
	        AppSession.keys = null;
	    }
	    
	    public static AppSession getInstance() {
	        return instance;
	    }
	    
	    static void setInstance(AppSession instance) {
	        AppSession.instance = instance;
	    }
	    
	    /**
	     * The device is initialized here, so getDevice works as soon as the session exists, but
	     * user stays null until loadUser runs.
	     */
	    AppSession(final Context context, final ApiClient client) {
	        super();
	        this.appExt = new JsonModel();
	        this.apiVersion = 1;
	        this.stage = 1;
	        this.cache = new HashMap();
	        this.pending = null;
	        this.appInfo = new AppInfo();
	        this.achievements = new ArrayList();
	        this.settings = new Properties();
	        this.callbacks = new ArrayList();
	        this.storage = new JsonFileStore();
	        this.context = context;
	        this.client = client;
	        (this.device = new DeviceInfo()).init(context);
	        this.state = AuthState.INITIAL;
	        // For the package com.example.app, this gives <external
	        // storage>/Android/data/com.example.app/.cache/. The path is fixed for the life of the
	        // session.
	        this.cacheDir = Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + context.getPackageName() + "/.cache/";
	    }
	    
	    /**
	     * Replaces any current user with a new User that holds only the device id. refreshSession
	     * calls this again, which drops every field set on the old user.
	     */
	    void loadUser() {
	        (this.user = new User()).setDeviceId(this.device.getDeviceId());
	    }
	    
	    /**
	     * SessionInitThread calls this first on its background thread, before it decides between a
	     * session request and device setup.
	     */
	    public void syncWithServer() throws JSONException {
	        new SessionResponseParser().applySavedSession();
	    }
	    
	    public void startDeviceSetup() {
	        // Starts an OfflineRequest built from this session and a NoOpCallback.
	        // SessionInitThread takes this path for an unauthenticated session when forceSync is
	        // set.
	        new OfflineRequest(this, this, new NoOpCallback(this)).start();
	    }
	    
	    public ApiClient getClient() {
	        return this.client;
	    }
	    
	    public User getUser() {
	        return this.user;
	    }
	    
	    public boolean isAuthenticated() {
	        return this.state.equals(AuthState.AUTHENTICATED);
	    }
	    
	    public AuthState getState() {
	        return this.state;
	    }
	    
	    public void setState(final AuthState state) {
	        this.state = state;
	    }
	    
	    public Context getContext() {
	        return this.context;
	    }
	    
	    public DeviceInfo getDevice() {
	        return this.device;
	    }
	    
	    public void setApp(final UpdateDetails app) {
	        this.app = app;
	    }
	    
	    public UpdateDetails getApp() {
	        return this.app;
	    }
	    
	    public AppInfo getAppInfo() {
	        return this.appInfo;
	    }
	    
	    public void setAppInfo(final AppInfo appInfo) {
	        this.appInfo = appInfo;
	    }
	    
	    public void setAppUser(final AppUser appUser) {
	        this.appUser = appUser;
	    }
	    
	    public void setAwards(final AwardList awards) {
	        this.awards = awards;
	    }
	    
	    public String getCacheDir() {
	        return this.cacheDir;
	    }
	    
	    public void setAppExt(final JsonModel appExt) {
	        this.appExt = appExt;
	    }
	    
	    public JsonModel getAppExt() {
	        return this.appExt;
	    }
	    
	    public void setConfig(final Config config) {
	        this.config = config;
	    }
	    
	    public void setMarketCategories(final CategoryList marketCategories) {
	        this.marketCategories = marketCategories;
	    }
	    
	    public CategoryList getMarketCategories() {
	        return this.marketCategories;
	    }
	    
	    public void setAchievements(final ArrayList achievements) {
	        this.achievements = achievements;
	    }
	    
	    public HashMap getCache() {
	        return this.cache;
	    }
	    
	    public boolean isPersistentSession() {
	        // Only the exact lowercase value "true" counts: a missing key gives "false", and
	        // "TRUE" also reads as false.
	        return this.settings.getProperty("usePersistentSession", "false").equals("true");
	    }
	    
	    void setSettings(final Properties settings) {
	        this.settings = settings;
	    }
	    
	    public Properties getSettings() {
	        return this.settings;
	    }
	    
	    /**
	     * Always returns false, no matter what SinLog.enabled holds.
	     */
	    public static boolean isDebugBuild() {
	        return false;
	    }
	    
	    public LocationInfo getLocation() {
	        return this.location;
	    }
	    
	    public void notifyListeners() {
	        // Each callback's onComplete runs on the calling thread, in list order.
	        for (final ActionCallback actionCallback : (ArrayList<ActionCallback>) this.callbacks) {
	            actionCallback.onComplete();
	        }
	    }
	
}
