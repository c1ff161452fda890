/*
 * Checks the SDK session pipeline that the application's start runs against the stub server:
 * authentication, the saved session, failures, profile and device requests, market and catalog
 * loading, and update handling. Before each test, the app's own start must have authenticated and
 * written the saved session. Tests then either inspect that state, or clear it, change the
 * installed versionCode and call SdkInitializer.initialize again. Requests go through
 * RequestController subclasses that report to an Outcome, and tests poll its succeeded field with
 * Await.until.
 */
package garteto.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.taldetor.android.Await;
import com.taldetor.android.activity.UpdateAvailableActivity;
import com.taldetor.android.api.model.Category;
import com.taldetor.android.util.JsonFileStore;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import garteto.request.ApiResult;
import garteto.request.RequestTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The SDK session as the app's start (GooApplication -> SdkInitializer.initialize) runs it against
 * the API server replacement in stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionPipelineTest {
    private Application app;
    /**
     * The live package info of the shadow package manager. Changing versionCode here changes the
     * version the app reports, so versions 1, 3 and 5 get different answers.
     */
    private PackageInfo installed;

    /** Records the controller's outcome. */
    static class Outcome implements ResponseCallback {
        /**
         * A Boolean rather than a boolean: null means no callback has arrived yet, which is what
         * the polls wait on.
         */
        Boolean succeeded;
        Exception error;

        public void onSuccess(RequestController request) {
            succeeded = true;
        }

        public void onFailure(RequestController request, Exception e) {
            succeeded = false;
            error = e;
        }
    }

    /** Asks the server for what it holds about this device, through the app's own pipeline. */
    static class DeviceProbe extends RequestController {
        /**
         * Set from the result data once the request completes; the test waits on this field, not
         * on the Outcome.
         */
        JSONObject answer;

        DeviceProbe(AppSession session) {
            super(session, new Outcome());
        }

        @Override
        boolean isReady() {
            return true;
        }

        @Override
        boolean onRequestCompleted(RequestTask task, ApiResult result) {
            answer = result.getData();
            return true;
        }
    }

    @Before
    public void startedAndSaved() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Tests change versionCode on this object.
        installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // The app's own start has authenticated and saved the session (usePersistentSession=true).
        Await.until(() -> AppSession.getInstance().isAuthenticated() && new JsonFileStore().readJsonArray(app, "si_achievements", null) != null);
    }

    @Test
    public void startAuthenticatesWithTheUserAndAppTheServerSent() {
        AppSession session = AppSession.getInstance();
        assertTrue(session.getUser().isLoggedIn());
        assertTrue(session.getUser().getName().startsWith("Player "));
        // The device id the server gave the new device, kept for later starts.
        assertEquals(session.getDevice().getDeviceId(), app.getSharedPreferences("taldetor", Context.MODE_PRIVATE).getString("device_id", null));
        assertEquals("Goo", session.getApp().getName());
        assertEquals(5, session.getAppExt().getVersionCode());
        // The package this config names is the one GooActivityTest installs to stand for the
        // studio app.
        assertEquals("com.renlenex.studio", session.getAppExt().getPicsinConfig().optString("picsin_package"));
    }

    @Test
    public void serverErrorFailsAndLaterAttemptSendsUnknownNetwork() throws Exception {
        // Clears the saved session, so the new start must authenticate with the server.
        new SessionResponseParser().clearSavedSession();
        installed.versionCode = 1; // below the version the server still serves
        new SdkInitializer().initialize(app);
        AppSession session = AppSession.getInstance();
        Await.until(() -> session.getState() == AuthState.FAILED);

        // With a supported version restored, the later market request authenticates again before
        // it runs.
        installed.versionCode = 5;
        Outcome market = new Outcome();
        new AppMarketFetchRequest(session, market).loadAppMarket();
        // Waits until the request has reported and the session is authenticated.
        Await.until(() -> market.succeeded != null && session.isAuthenticated());
        assertTrue(market.succeeded);

        DeviceProbe probe = new DeviceProbe(session);
        // The probe sends a UserRequest carrying the session's device, and the answer echoes what
        // the device reported.
        probe.sendRequest(new UserRequest(probe, session.getDevice()));
        Await.until(() -> probe.answer != null);
        assertEquals("UNKNOWN", probe.answer.getJSONObject("device").getString("network_type"));
    }

    @Test
    public void failedAuthenticationFailsTheRequestWaitingForIt() throws Exception {
        new SessionResponseParser().clearSavedSession();
        // versionCode stays at 1 throughout this test, so the retry that the market request
        // triggers fails as well.
        installed.versionCode = 1;
        new SdkInitializer().initialize(app);
        AppSession session = AppSession.getInstance();
        Await.until(() -> session.getState() == AuthState.FAILED);

        Outcome market = new Outcome();
        new AppMarketFetchRequest(session, market).loadAppMarket();
        Await.until(() -> market.succeeded != null);
        assertFalse(market.succeeded);
        // The failure reaches the waiting request, and the state and categories stay as the failed
        // start left them.
        assertTrue(market.error.getMessage().contains("426"));
        assertNull(session.getMarketCategories());
        assertEquals(AuthState.FAILED, session.getState());
    }

    @Test
    public void savedSessionIsRestoredOnNextStartWithoutTheServer() throws Exception {
        JsonFileStore store = new JsonFileStore();
        JSONObject savedUser = store.readJsonObject(app, "si_user", null);
        // A name the server never sent: only the saved session can bring it back.
        store.writeJsonObject(app, "si_user", savedUser.put("name", "Saved Name"));

        new SdkInitializer().initialize(app);
        AppSession session = AppSession.getInstance();
        // The main looper is not run, so no server answer can be applied meanwhile.
        for (int i = 0; i < 500 && !session.isAuthenticated(); i++) {
            Thread.sleep(10);
        }
        // The session became authenticated without the main looper running, and with the edited
        // name and the saved id. Both show that it was restored from the saved files.
        assertTrue(session.isAuthenticated());
        assertEquals("Saved Name", session.getUser().getName());
        assertEquals(savedUser.getString("id"), session.getUser().getId());
        assertEquals("Goo", session.getApp().getName());
    }

    @Test
    public void profileUpdateAndDeviceRequestReachTheServer() throws Exception {
        Outcome profile = new Outcome();
        UserController users = new UserController(profile);
        // The profile fields sent come back on the session user: name, user id and access token.
        users.updateProfile("fb42", "Ann Lee", "ann@example.com", "http://fb.example/ann", "token42");
        Await.until(() -> profile.succeeded != null);
        assertTrue(users.isSuccessful());
        AppSession session = AppSession.getInstance();
        assertEquals("Ann Lee", session.getUser().getName());
        assertEquals("fb42", session.getUser().getUserId());
        assertEquals("token42", session.getUser().getAccessToken());
        assertTrue(session.isAuthenticated());

        Outcome device = new Outcome();
        // A device request on the authenticated session must succeed.
        new DeviceController(device).sendDeviceRequest();
        Await.until(() -> device.succeeded != null);
        assertTrue(device.succeeded);
    }

    @Test
    public void appMarketAndCatalogFillCategoriesAndCache() throws Exception {
        // The test reads the same data files that it expects the stub server to answer with; the
        // stubs.data property overrides the folder.
        File data = new File(System.getProperty("stubs.data", "stubs/data"), "catalog");
        JSONArray categories = new JSONArray(new String(Files.readAllBytes(new File(data, "categories.json").toPath())));
        String id = categories.getJSONObject(0).getString("id");
        AppSession session = AppSession.getInstance();

        Outcome market = new Outcome();
        new AppMarketFetchRequest(session, market).loadAppMarket();
        Await.until(() -> market.succeeded != null);
        List<Category> loaded = session.getMarketCategories().getCategories();
        assertEquals(categories.length(), loaded.size());
        assertEquals(id, loaded.get(0).getId());
        assertEquals(categories.getJSONObject(0).getString("name"), loaded.get(0).getName());

        Outcome catalog = new Outcome();
        // The catalog is loaded for the first category id.
        new AppMarketCatalogRequest(session, catalog).loadCatalog(id);
        Await.until(() -> catalog.succeeded != null);
        JSONArray apps = new JSONArray(new String(Files.readAllBytes(new File(data, "apps/" + id + ".json").toPath())));
        // The session cache, keyed by category id, holds the apps JSON exactly as it appears in
        // the file.
        assertEquals(apps.toString(), session.getCache().get(id).toString());
    }

    @Test
    public void newerVersionInAppExtOpensUpdateScreen() throws Exception {
        installed.versionCode = 3; // the server's app ext names version 5
        new SdkInitializer().initialize(app);
        // Pops started activities until the update screen appears; anything started before it is
        // discarded.
        Await.until(() -> {
            Intent started = shadowOf(app).getNextStartedActivity();
            return started != null && UpdateAvailableActivity.class.getName().equals(started.getComponent().getClassName());
        });
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification text comes from the server's app ext.
        assertEquals("Goo 1.5 warps faster and saves larger pictures.",
                shadowOf(notifications).getAllNotifications().get(0).extras.getString("android.text"));
    }

    @Test
    public void forcedUpdateWithoutExtrasAndSkipDialogKeyAreApplied() throws Exception {
        JsonFileStore store = new JsonFileStore();
        SessionResponseParser parser = new SessionResponseParser();
        JSONObject forced = new JSONObject().put("version_code", 5).put("update_forced", true);
        // Clears activities started earlier, so the checks below see only those started by this
        // test.
        shadowOf(app).clearNextStartedActivities();
        // a live answer whose forced app_ext has no extras opens the update screen
        parser.applySessionResponse(new JSONObject().put("user", store.readJsonObject(app, "si_user", null))
                .put("app", store.readJsonObject(app, "si_app", null)).put("app_ext", forced)
                .put("app_user", store.readJsonObject(app, "si_app_user", null))
                .put("achievements", store.readJsonArray(app, "si_achievements", null)).put("awards", store.readJsonArray(app, "si_awards", null)));
        assertEquals(UpdateAvailableActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // the same app_ext restored from the saved session gives the notice only
        store.writeJsonObject(app, "si_app_ext", forced);
        parser.applySavedSession();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(AppSession.getInstance().isAuthenticated());

        // an app_ext update whose extras ask to skip the dialog opens no screen
        parser.applyAppExt(new JSONObject().put("app_ext", forced.put("extras", new JSONObject().put("skip_update_dialog", true))));
        // put changes forced itself, so this app_ext carries skip_update_dialog, and no screen is
        // started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
