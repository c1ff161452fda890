/*
 * Applies session data to the AppSession singleton, either from a server response or from files
 * saved by an earlier one, and decides whether to offer an app update. applySessionResponse parses
 * the response, sets the session AUTHENTICATED, then checks for updates and persists the JSON
 * parts under si_ keys; applySavedSession reads those keys back, and clearSavedSession writes null
 * to them. applyAppExt handles only the app_ext part. shouldShowUpdate compares the market version
 * with the installed one, and its result gates the notification and the update activity, which
 * read the app ext already set on the session.
 */
package garteto.session;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.taldetor.android.api.model.Achievement;
import com.taldetor.android.api.model.AppUser;
import com.taldetor.android.api.model.Award;
import com.taldetor.android.api.model.AwardList;
import com.taldetor.android.api.model.JsonModel;
import com.taldetor.android.api.model.User;
import com.taldetor.android.util.JsonFileStore;
import com.taldetor.android.util.ResourceHelper;
import com.taldetor.android.util.StorageUtils;

import java.util.ArrayList;

import garteto.adrequest.AdKeyProvider;
import garteto.collection.UserCollection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SessionResponseParser {

    /**
     * Parse provided _request result as session authentication result
     */
    void applySessionResponse(JSONObject data) {
        // A JSONException from any parse step is caught at the end and rethrown unchecked through
        // sneakyThrow, so callers get it although the method declares nothing.
        try {
            AppSession session = AppSession.getInstance();

            JSONObject user = data.optJSONObject("user");
            JSONObject app = data.optJSONObject("app");
            JSONObject appExt = data.optJSONObject("app_ext");
            JSONObject appUser = data.optJSONObject("app_user");
            JSONArray appUserItems = data.optJSONArray("app_user_items");
            JSONArray achievements = data.optJSONArray("achievements");
            JSONArray awards = data.optJSONArray("awards");
            JsonFileStore store = new JsonFileStore();
            
            // A missing app_user_items array becomes empty, so UserCollection.apply always
            // receives an array.
            if (appUserItems == null) {
                appUserItems = new JSONArray();
            }
            
            Context context = AppSession.getInstance().getContext();
            // Requires user, app, app_user, achievements and awards; app_ext is not checked here,
            // but SessionAuthRequest checks it before starting the parse thread.
            if (user != null && app != null && appUser != null && achievements != null & awards != null) {
                User cachedUser = session.getUser();
                // Updates the existing session user in place, then marks it logged in.
                cachedUser.parse(user);
                cachedUser.setLoggedIn(true);

                session.getApp().parse(app);
                JsonModel appExtModel = new JsonModel(appExt);
                // The app ext must be on the session before shouldShowUpdate and
                // showUpdateNotification run, since both read it from there.
                session.setAppExt(appExtModel);
                session.setAppUser(new AppUser(appUser));

                // store awards and achievements in the session
                if (awards != null) {
                    // If any award or achievement entry is not an object, JSONException escapes
                    // here, before the state becomes AUTHENTICATED.
                    saveAwards(awards);
                }

                if (achievements != null) {
                    saveAchievements(achievements);
                }

                // Listeners are notified before update prompts and persistence, so a later storage
                // failure does not undo the authenticated state.
                session.setState(AuthState.AUTHENTICATED);
                session.notifyListeners();

                if (shouldShowUpdate()) {
                    final SharedPreferences settings = context.getSharedPreferences("taldetor", Context.MODE_PRIVATE);

                    // The notification shows when the user preference is on (default true), the
                    // update is forced, or extras holds skip_user_prefs as true; the dialog gate
                    // below is separate.
                    if (settings.getBoolean("user_pref_update_is_on", true) || appExtModel.isUpdateForced()
                        || (appExtModel.getExtras() != null && appExtModel.getExtras().has("skip_user_prefs") && appExtModel
                                .getExtras().optBoolean("skip_user_prefs", true))) {

                        showUpdateNotification();

                    }

                    // By operator precedence this reads: (preference or skip_user_prefs) and a
                    // newer version, or forced. Example: version code 12 with
                    // lastUpdateDialogVersion 10 opens the dialog and stores 12; on the next run
                    // 12 > 12 fails, so only a forced update reopens it.
                    if ((settings.getBoolean("user_pref_update_is_on", true) || (appExtModel.getExtras() != null && appExtModel
                            .getExtras().has("skip_user_prefs") && appExtModel.getExtras().optBoolean("skip_user_prefs", true)))
                        && (appExtModel.getVersionCode() > settings.getInt("lastUpdateDialogVersion", 0))
                        || appExtModel.isUpdateForced()) {
                        // skip_update_dialog only suppresses the activity; the version is still
                        // recorded below, so this version's dialog is not offered later either
                        // unless forced.
                        boolean skipUpdateDialog = appExtModel.getExtras() != null && appExtModel.getExtras().optBoolean("skip_update_dialog", false);
                        if (!skipUpdateDialog) {
                            openUpdateActivity(AppSession.getInstance().getContext());
                        }
                        settings.edit().putInt("lastUpdateDialogVersion", appExtModel.getVersionCode()).commit();
                    }
                }
                
                // apply user collection info
                try {
                    UserCollection.apply(appUserItems);
                    // Responses are written to the si_ files only for a persistent session, for
                    // applySavedSession to read back.
                    if (AppSession.getInstance().isPersistentSession()) {
                        store.writeJsonObject(context, "si_user", user);
                        store.writeJsonObject(context, "si_app", app);
                        store.writeJsonObject(context, "si_app_ext", appExt);
                        store.writeJsonObject(context, "si_app_user", appUser);
                        store.writeJsonArray(context, "si_awards", awards);
                        store.writeJsonArray(context, "si_achievements", achievements);
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
    				// When available internal memory is below 1, an info dialog about full storage
    				// is started by class name; FLAG_ACTIVITY_NEW_TASK is needed because the
    				// context may not be an activity.
    				if (StorageUtils.getAvailableInternalMemory(context) < 1L) {
    				    final Intent intent = new Intent();
    		            intent.setClassName(context, "com.taldetor.android.activity.InfoDialogActivity");
    		            intent.putExtra("title", "Error");
    		            intent.putExtra("desc", "Not space left in Phone internal storage!");
    		            intent.putExtra("message", "Application needs internal storage for working properly.\nPlease free several megabytes from internal storage.");
    		            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		            context.startActivity(intent);
    			    }
                    AdKeyProvider.reportException(context, e, session.getUser().getId() + "");
                }
            } else {

                // A missing part marks the session FAILED and throws; the outer catch does not
                // intercept this, since it is not a JSONException.
                session.setState(AuthState.FAILED);

                throw sneakyThrow(new Exception("Session authentication faile while parsing response  "));
            }
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    void applySavedSession() throws JSONException {
        AppSession session = AppSession.getInstance();
        JsonFileStore store = new JsonFileStore();
        // Each read passes null as the default, so a missing file leaves that part null.
        JSONObject userData = store.readJsonObject(AppSession.getInstance().getContext(),
            "si_user", null);
        JSONObject appData = store.readJsonObject(AppSession.getInstance().getContext(),
            "si_app", null);
        JSONObject appExtData = store.readJsonObject(AppSession.getInstance().getContext(),
            "si_app_ext", null);
        JSONObject appUserData = store.readJsonObject(AppSession.getInstance().getContext(),
            "si_app_user", null);
        store.readJsonArray(AppSession.getInstance().getContext(),
            "si_app_user_items", new JSONArray());
        JSONArray achievements = store.readJsonArray(AppSession.getInstance().getContext(),
            "si_achievements", null);
        JSONArray awards = store.readJsonArray(AppSession.getInstance().getContext(),
            "si_awards", null);

        // The saved session is restored only when all five core parts exist; app_ext is handled on
        // its own below.
        if (userData != null && appData != null && appUserData != null && achievements != null && awards != null) {
            User cachedUser = session.getUser();
            cachedUser.parse(userData);
            cachedUser.setLoggedIn(true);

            session.getApp().parse(appData);
            session.setAppUser(new AppUser(appUserData));

            // store awards and achievements in the session
            if (awards != null) {
                saveAwards(awards);
            }

            if (achievements != null) {
                saveAchievements(achievements);
            }

            session.setState(AuthState.AUTHENTICATED);
            session.notifyListeners();
        }
        // Saved app_ext is applied even when the rest was missing, so an update notice can appear
        // without a restored session.
        if (appExtData != null) {
            JsonModel ext = new JsonModel(appExtData);
            session.setAppExt(ext);

            // Unlike applySessionResponse, this path can show only the notification, never the
            // update activity, and it honours skip_update_notice.
            if (shouldShowUpdate()
                && (session.getContext().getSharedPreferences("taldetor", Context.MODE_PRIVATE)
                    .getBoolean("user_pref_update_is_on", true)
                || ext.isUpdateForced()
                || (ext.getExtras() != null && ext.getExtras().has("skip_user_prefs") && ext.getExtras()
                        .optBoolean("skip_user_prefs", true)))) {

                boolean skipUpdateNotice = ext.getExtras() != null && ext.getExtras().optBoolean("skip_update_notice", false);
                if (!skipUpdateNotice) {
                    showUpdateNotification();
                }
            }
        }
    }

    /**
     * Writes null to all seven si_ keys that applySavedSession reads, including si_app_user_items.
     */
    void clearSavedSession() {
        JsonFileStore store = new JsonFileStore();
        store.writeJsonObject(AppSession.getInstance().getContext(), "si_user", null);
        store.writeJsonObject(AppSession.getInstance().getContext(), "si_app", null);
        store.writeJsonObject(AppSession.getInstance().getContext(), "si_app_ext", null);
        store.writeJsonObject(AppSession.getInstance().getContext(), "si_app_user", null);
        store.writeJsonArray(AppSession.getInstance().getContext(), "si_app_user_items", null);
        store.writeJsonArray(AppSession.getInstance().getContext(), "si_awards", null);
        store.writeJsonArray(AppSession.getInstance().getContext(), "si_achievements", null);
    }

    /**
     * Handles only the app_ext part of a response; nothing happens if it is absent.
     */
    void applyAppExt(JSONObject data) throws JSONException {
        AppSession session = AppSession.getInstance();
        JSONObject appExt = data.optJSONObject("app_ext");
        JsonFileStore store = new JsonFileStore();
        if (appExt != null) {
            JsonModel appExtModel = new JsonModel(appExt);
            session.setAppExt(appExtModel);
            // Persisted only for a persistent session, like the full response.
            if (AppSession.getInstance().isPersistentSession()) {
                store.writeJsonObject(AppSession.getInstance().getContext(), "si_app_ext", appExt);
            }
            // Here the notification and the update activity are each offered whenever the gate
            // passes, without the lastUpdateDialogVersion check used in applySessionResponse;
            // extras can suppress either one.
            if (shouldShowUpdate()
                && (session.getContext().getSharedPreferences("taldetor", Context.MODE_PRIVATE)
                        .getBoolean("user_pref_update_is_on", true) || appExtModel.isUpdateForced()
                    || (appExtModel.getExtras() != null && appExtModel.getExtras().has("skip_user_prefs") && appExtModel
                            .getExtras().optBoolean("skip_user_prefs", true)))) {

                boolean skipUpdateNotice = appExtModel.getExtras() != null && appExtModel.getExtras().optBoolean("skip_update_notice", false);
                if (!skipUpdateNotice) {
                    showUpdateNotification();
                }

                boolean skipUpdateDialog = appExtModel.getExtras() != null && appExtModel.getExtras().optBoolean("skip_update_dialog", false);
                if (!skipUpdateDialog) {
                    openUpdateActivity(AppSession.getInstance().getContext());
                }
            }
        }
    }

    /**
     * Every element must be a JSON object. Otherwise getJSONObject throws before setAchievements
     * runs, and the previous list stays.
     */
    void saveAchievements(JSONArray achievements) throws JSONException {
        ArrayList<Achievement> achievementsList = new ArrayList<Achievement>();
        for (int i = 0; i < achievements.length(); i++) {
            achievementsList.add(new Achievement(achievements.getJSONObject(i)));
        }
        AppSession.getInstance().setAchievements(achievementsList);
    }

    void saveAwards(JSONArray awards) throws JSONException {
        // The list is built in full before setAwards, so a bad entry throws and leaves the
        // previous awards on the session.
        AwardList awardsList = new AwardList();
        for (int i = 0; i < awards.length(); i++) {
            awardsList.add(new Award(awards.getJSONObject(i)));
        }

        AppSession.getInstance().setAwards(awardsList);
    }

    /***
     * Check if it's time to show an update notification or not.
     */
    boolean shouldShowUpdate() {
        // Needs a non-null app ext on the session; if the installed package cannot be found, the
        // result stays false.
        boolean showUpdate = false;
        Context context = AppSession.getInstance().getContext();
        JsonModel appExtModel = AppSession.getInstance().getAppExt();
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            // The settings property targetMarket, default google, picks the extras key, for
            // example google_market.
            String targetMarket = AppSession.getInstance().getSettings().getProperty("targetMarket", "google");

            int version = 0;
            String package_name = "";
            // Example: installed versionCode 5 and extras {google_market: {v: 7}} give version 7,
            // and 7 > 5 shows the update; without v, the app ext version code is used.
            if (appExtModel.getExtras() != null && appExtModel.getExtras().has(targetMarket + "_market")) {
                JSONObject marketExtModel = appExtModel.getExtras().optJSONObject(targetMarket + "_market");

                if (marketExtModel.has("v")) {
                    version = marketExtModel.optInt("v");
                } else {
                    version = appExtModel.getVersionCode();
                }

                if (marketExtModel.has("p")) {
                    package_name = marketExtModel.optString("p");
                    // When p names this package the answer returns at once; when it names another,
                    // control falls through to the same comparison below.
                    if (context.getPackageName().equals(package_name)) {
                        if (appExtModel.isUpdateForced() || version > pi.versionCode) {
                            showUpdate = true;
                        }
                        return showUpdate;
                    }
                }
            } else {
                // Without a market entry the version stays 0, so only a forced update shows.
                version = 0;
            }

            if (appExtModel.isUpdateForced() || version > pi.versionCode) {
                showUpdate = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return showUpdate;
    }

    /**
     * The suppression covers the deprecated Notification constructor used below; the title, text
     * and intent go on through the Builder recovered from it.
     */
    @SuppressWarnings("deprecation")
    void showUpdateNotification() {
        Context context = AppSession.getInstance().getContext();
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        AppSession session = AppSession.getInstance();
        JsonModel appExtModel = session.getAppExt();

        String updateNoticeTitle = session.getApp().getName();

        // The title is Update plus the app name, falling back to the app_name string resource when
        // the session app has no name.
        updateNoticeTitle = "Update " + (updateNoticeTitle == null ? context.getString(ResourceHelper.getResourceId(context, "string", "app_name")) : updateNoticeTitle);
        String updateNoticeMessage = "Update Available";
        // A null or empty update message keeps the default text.
        if (appExtModel.getUpdateMessage() != null && !"".equals(appExtModel.getUpdateMessage())) {
            updateNoticeMessage = appExtModel.getUpdateMessage();
        }
        int icon = android.R.drawable.ic_dialog_info;
        // The drawable named icon is used when it exists, otherwise the system info icon.
        if (ResourceHelper.hasResource(context, "drawable", "icon")) {
            icon = ResourceHelper.getResourceId(context, "drawable", "icon");
        }
        Notification notification = new Notification(icon, updateNoticeMessage, System.currentTimeMillis());
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults = Notification.DEFAULT_SOUND;

        Intent intent = new Intent(Intent.ACTION_VIEW);

        String app_package = appExtModel.getPackageName();

        // Tapping opens the store listing for the package name taken from the app ext.
        intent.setData(Uri.parse("market://details?id=" + app_package));

        PendingIntent pi = PendingIntent.getActivity(context, 0, intent, 0);

        notification = Notification.Builder.recoverBuilder(context, notification).setContentTitle(updateNoticeTitle).setContentText(updateNoticeMessage).setContentIntent(pi).build();
        // The icon's resource id doubles as the notification id, so a later update notice replaces
        // an earlier one with the same icon.
        notificationManager.notify(icon, notification);
    }

    private void openUpdateActivity(Context context) {
        try {
            // The activity is resolved by name at runtime; if the class is absent, the error is
            // printed and nothing opens.
            Class<?> updateClass = Class.forName("com.taldetor.android.activity.UpdateAvailableActivity");
            Intent intent = new Intent(context, updateClass);
            // NEW_TASK lets the activity start from a context that need not be an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    // throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The RuntimeException return type only lets callers write throw sneakyThrow(...) so the
        // compiler sees the path end; the method itself never returns.
        throw (T) thrown;
    }
}
