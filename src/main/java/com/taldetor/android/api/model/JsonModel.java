/*
 * Each getter reads one key of the wrapped object, giving false, 0 or null when it is missing;
 * isForced and getMessage are aliases.
 */
package com.taldetor.android.api.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's extension data ("app_ext") from the API server: latest version, update notice,
 * market extras, ad and companion-app settings.
 */
public class JsonModel {
    private final JSONObject json;

    public JsonModel() {
        // An empty object, so every getter returns its default.
        this(new JSONObject());
    }

    public JsonModel(JSONObject json) {
        this.json = json;
    }

    public JSONObject toJson() throws JSONException {
        // Reparsing the text yields a deep copy, so changes to it don't reach the wrapped object.
        return new JSONObject(this.json.toString());
    }

    public boolean isUpdateForced() {
        return this.json.optBoolean("update_forced");
    }

    public boolean isForced() {
        return isUpdateForced();
    }

    public JSONObject getExtras() {
        return this.json.optJSONObject("extras");
    }

    public int getVersionCode() {
        return this.json.optInt("version_code");
    }

    public String getUpdateMessage() {
        // The null fallback tells a missing key apart from an empty string.
        return this.json.optString("update_message", null);
    }

    public String getMessage() {
        return getUpdateMessage();
    }

    public String getTitle() {
        return this.json.optString("update_title", null);
    }

    public String getPackageName() {
        return this.json.optString("package_name", null);
    }

    public JSONObject getPicsinConfig() {
        return this.json.optJSONObject("picsin");
    }
}
