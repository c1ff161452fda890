/*
 * Each screen extending it reads its name, short name and type strings, loads AppSettings and
 * registers with SinContext, replaying a config that has already arrived. Every config is searched
 * for this app's item, and each match posts an UpdateCheckRunnable. Each resume reshows the
 * expired dialog while the stored flag holds, back opens the exit dialog, and onDestroy
 * unregisters.
 */
package com.taldetor.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.taldetor.android.util.ResourceHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base of a host app's screens: checks the configuration from SinContext for an update, keeps a
 * stored forced update (`expired`) in force, and asks before leaving (exit dialog).
 */
public class BaseActivity extends Activity implements ConfigListener {

    /**
     * Id given to showDialog; onCreateDialog turns it into the update-only dialog.
     */
    static final int DIALOG_EXPIRED = 1;

    public Activity activity;
    public Handler handler;
    public String appName;
    public String appNameShort;
    public String appType;
    public String marketQuery;
    public String upgradeMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        handler = new Handler();
        appName = getString(ResourceHelper.getStringId(this, "app_name"));
        appNameShort = getString(ResourceHelper.getStringId(this, "app_name_short"));
        appType = getString(ResourceHelper.getStringId(this, "app_type"));
        AppSettings.loadSettings(this);
        SharedPreferences prefs = AppSettings.getPreferences(this);
        // Defaults to this app's own package name.
        marketQuery = prefs.getString("marketQuery", getPackageName());
        // Null when nothing is stored, and the expired dialog then has no message.
        upgradeMessage = prefs.getString("upgradeMessage", null);
        // Registering and then replaying the current config covers a config fetched before this
        // screen existed.
        SinContext.getInstance().addListener(this);
        if (SinContext.getInstance().config != null)
            onConfigChange(SinContext.getInstance().config);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on each resume, so coming back brings the dialog up again while the flag stays
        // set.
        if (AppSettings.getPreferences(this).getBoolean("expired", false))
            showDialog(DIALOG_EXPIRED);
    }

    @Override
    protected void onDestroy() {
        // Removed under SinContext's lock; without this the list would keep a reference to the
        // destroyed screen.
        synchronized (SinContext.getInstance().lock) {
            SinContext.getInstance().listeners.remove(this);
        }
        super.onDestroy();
    }

    /**
     * Runs the update check with this app's entry (category app_type, itemUri app_name_short);
     * called on the fetching thread, or from onCreate when the config is already there.
     */
    public void onConfigChange(JSONObject config) {
        // A null config or one with no "categories" array does nothing.
        JSONArray categories = config == null ? null : config.optJSONArray("categories");
        if (categories == null)
            return;
        for (int i = 0; i < categories.length(); i++) {
            JSONObject category = categories.optJSONObject(i);
            // Categories whose "category" differs from appType give null items, so the inner loop
            // is skipped.
            JSONArray items = category == null || !appType.equals(category.optString("category")) ? null : category.optJSONArray("categoryItems");
            for (int j = 0; items != null && j < items.length(); j++) {
                JSONObject item = items.optJSONObject(j);
                // Example: short name "cam" matches an item whose itemUri is "cam"; each matching
                // item posts its own check.
                if (item != null && appNameShort.equals(item.optString("itemUri"))) {
                    // Posting to the handler made in onCreate moves the check onto the UI thread.
                    handler.post(new UpdateCheckRunnable(this, item));
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and never finishes the screen directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(appName)
                .setItems(new String[] { "More " + appType + " apps", "Other games" }, new ExitDialogClickListener(this))
                .setPositiveButton(ResourceHelper.getStringId(this, "button_exit"), new ExitClickListener(this))
                .setNegativeButton(ResourceHelper.getStringId(this, "button_cancel"), new CancelClickListener(this));
        if (!AppSettings.fan)
            builder.setNeutralButton("Become a Fan", new BecomeFanClickListener(this));
        builder.show();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // With no cancel and only an Update button, the user cannot close it any other way.
        if (id == DIALOG_EXPIRED)
            return new AlertDialog.Builder(this).setTitle(appName).setMessage(upgradeMessage).setCancelable(false)
                    .setPositiveButton("Update", new UpdateOpenListener(this)).create();
        return super.onCreateDialog(id);
    }

    /** Hook: a dialog button went on with the user's action (update, fan, stay). */
    protected void onUserRegistered() {
    }

    /** Hook: the user leaves, or could not become a fan offline. */
    protected void onAccountChanged() {
    }

    /** Hook: an exit dialog option was chosen. */
    protected void onConfigLoaded() {
    }
}
