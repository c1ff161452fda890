/*
 * init must run first: it keeps the application context and reads the stored device id, ANDROID_ID
 * and active network type. setDeviceId updates both the field and the preferences. toJson puts the
 * identifiers, with model, OS release and locale, into a new object, and the session id is not
 * among them.
 */
package com.taldetor.android.api.model;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This device as the API server knows it. The device id is given by the server once and kept in
 * the "taldetor" preferences; the session id is new for each DeviceInfo.
 */
public class DeviceInfo {
    private Context context;
    private String deviceId;
    private String uuid;
    private final String sessionId = UUID.randomUUID().toString();
    /**
     * Stays UNKNOWN when init finds no active network.
     */
    private NetworkType networkType = NetworkType.UNKNOWN;

    public void init(Context context) {
        // The application context lives as long as the process, so no activity is held.
        this.context = context.getApplicationContext();
        // Null until setDeviceId has stored one.
        this.deviceId = this.context.getSharedPreferences("taldetor", Context.MODE_PRIVATE).getString("device_id", null);
        this.uuid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null) {
            // Any type other than Wi-Fi, such as ethernet, is counted as MOBILE.
            this.networkType = info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkType.WIFI : NetworkType.MOBILE;
        }
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        // Uses the context from init, so init must come first; commit writes synchronously.
        this.context.getSharedPreferences("taldetor", Context.MODE_PRIVATE).edit().putString("device_id", deviceId).commit();
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public void setNetworkType(NetworkType networkType) {
        this.networkType = networkType;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // org.json's put with a null value removes the key, so a missing device id or uuid leaves
        // that key out.
        json.put("device_id", this.deviceId);
        json.put("uuid", this.uuid);
        json.put("model", Build.MODEL);
        json.put("os_version", Build.VERSION.RELEASE);
        json.put("locale", Locale.getDefault().toString());
        json.put("network_type", this.networkType.name());
        return json;
    }
}
