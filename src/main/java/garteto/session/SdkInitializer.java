/*
 * Bootstraps the SDK. It loads taldetor.properties from the app assets and requires uid and
 * secret. It then sets SinLog's tag and debug flag and builds an ApiClient whose URL depends on
 * that flag. Next it creates the AppSession singleton and fills in the app, the settings and the
 * user, records install or update status against the stored version code, and finally starts
 * SessionInitThread for the server sync. The static flags are written once per initialization, and
 * other code reads them after that.
 */
package garteto.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.taldetor.android.SinLog;
import com.taldetor.android.api.model.DeviceInfo;
import com.taldetor.android.api.model.UpdateDetails;
import com.taldetor.android.util.Md5Signer;
import com.taldetor.android.util.PreferenceStore;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

import garteto.request.ApiClient;

public class SdkInitializer {
	private static final String logTag;
	/**
	 * These flags are set by checkAppVersion; they stay false or 0 until initialization runs.
	 */
	public static boolean freshInstall;
	public static boolean updateInstall;
	public static int currentVersionCode;
	
	/**
	 * Replaced on each initializeAndSync. The same object goes to the ApiClient and becomes the
	 * session settings, so both see the same keys.
	 */
	private Properties properties;
	private Md5Signer signer;
	private PreferenceStore preferenceStore;
	
	static {
        logTag = SdkInitializer.class.getSimpleName() + " - ";
        SdkInitializer.freshInstall = false;
        SdkInitializer.updateInstall = false;
        SdkInitializer.currentVersionCode = 0;
    }
	
	public SdkInitializer() {
        super();
        this.properties = new Properties();
        this.signer = new Md5Signer("Taldetor");
        this.preferenceStore = new PreferenceStore("Taldetor");
    }
	
	/**
	 * Always forces a sync, so an unauthenticated session goes on to device setup.
	 */
	public void initialize(Context context) {
        this.initializeAndSync(context, true);
    }
	
	public void initializeAndSync(final Context context, final boolean forceSync) {
        this.properties = new Properties();
        // try-with-resources closes the asset stream. If the asset is missing or unreadable,
        // initialization stops with IllegalStateException before any session exists.
        try (InputStream in = context.getAssets().open("taldetor.properties")) {
            this.properties.load(in);
        }
        catch (IOException e) {
            throw new IllegalStateException(e);
        }
        final String uid = this.properties.getProperty("uid", null);
        final String secret = this.properties.getProperty("secret", null);
        String rVersion = this.properties.getProperty("rVersion", "1");
        final String stage = this.properties.getProperty("stage", "1");
        // Missing keys abort here, before SinLog or AppSession is touched. Empty values pass this
        // check.
        if (uid == null || secret == null) {
            throw new IllegalStateException("Examplesoft uid or secret is not provided!");
        }
        SinLog.tag = uid;
        // Debuggability comes from the manifest flag. It also chooses the staged or plain API path
        // below.
        SinLog.enabled = ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        SinLog.info(SdkInitializer.logTag, "logDebugEnabled:", SinLog.enabled);
        new DeviceInfo().init(context);
        if (rVersion != null && !"3".equals(rVersion)) {
        }
        ApiClient apiClient;
        try {
            // Debuggable builds put stage into the API path; for example, stage "2" gives a path
            // ending in api2/index.php. Other builds ignore stage.
            // The optional apiHost key replaces the scheme and host, e.g. http://examplesoft.example.
            final String apiHost = this.properties.getProperty("apiHost", "https://examplesoft.example");
            apiClient = new ApiClient(SinLog.enabled ? new URL(apiHost + "/api" + stage + "/index.php") : new URL(apiHost + "/api/index.php"), this.properties);
        }
        catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }
        final AppSession session = new AppSession(context, apiClient);
        final UpdateDetails app = new UpdateDetails(uid);
        // The instance has to be installed before the calls that follow, since they go through
        // getInstance.
        AppSession.setInstance(session);
        AppSession.getInstance().setApp(app);
        AppSession.getInstance().setSettings(this.properties);
        // Runs after the constructor has initialized the device, because the new User copies the
        // device id from it.
        AppSession.getInstance().loadUser();
        // Runs before the thread starts, so freshInstall, updateInstall and currentVersionCode are
        // set before the background sync begins.
        this.checkAppVersion(context, uid);
        // initializeAndSync returns without waiting; the sync and any session request run on this
        // new thread.
        new SessionInitThread(this, forceSync, context).start();
    }
	
	/**
	 * Rebuilds the user only for an authenticated session; otherwise the current user object is
	 * kept.
	 */
	public static void refreshSession() {
        if (AppSession.getInstance().isAuthenticated()) {
            AppSession.getInstance().loadUser();
        }
    }
	
	/**
	 * Traces: stored 0 and current 5 gives freshInstall true and updateInstall false; stored 4 and
	 * current 5 gives freshInstall false and updateInstall true; stored 5 and current 5 leaves
	 * both false. After that, current becomes the stored value.
	 */
	private void checkAppVersion(Context context, String uid) {
        SharedPreferences preferences = context.getSharedPreferences(uid, Context.MODE_PRIVATE);
        int storedVersionCode = preferences.getInt("versionCode", 0);
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            SdkInitializer.freshInstall = (storedVersionCode == 0);
            SdkInitializer.currentVersionCode = packageInfo.versionCode;
            SdkInitializer.updateInstall = (packageInfo.versionCode > storedVersionCode && !SdkInitializer.freshInstall);
            SinLog.info(SdkInitializer.logTag, "checkAppVersion() - versionCode:" + packageInfo.versionCode + " storeVersionCode:" + storedVersionCode + " freshInstall:" + SdkInitializer.freshInstall + " updateInstall:" + SdkInitializer.updateInstall);
            System.setProperty("app_version_code", String.valueOf(packageInfo.versionCode));
        }
        catch (PackageManager.NameNotFoundException error) {
            error.printStackTrace();
        }
        // commit writes synchronously, so the next launch sees this version code.
        preferences.edit().putInt("versionCode", SdkInitializer.currentVersionCode).commit();
    }
	
}
