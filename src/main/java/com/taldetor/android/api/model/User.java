/*
 * parse copies the fields from a server object, turning missing keys into empty strings, and
 * toJson writes them back under the same keys. getUserId and getAccessToken return the fb_id and
 * fb_token values, not the own id. loggedIn is neither parsed nor written and changes only through
 * setLoggedIn.
 */
package com.taldetor.android.api.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The API server's user: its own id, the device it is bound to and the Facebook account linked to it.
 */
public class User {
    private String id;
    private String name;
    private String email;
    private String photo;
    private String deviceId;
    private String fbId;
    private String fbToken;
    private boolean loggedIn;

    public void parse(JSONObject json) {
        this.id = json.optString("id");
        this.name = json.optString("name");
        this.email = json.optString("email");
        this.photo = json.optString("photo");
        // Unlike the others, a missing device_id keeps the current value: after setDeviceId("d1"),
        // parsing an object without it leaves "d1".
        this.deviceId = json.optString("device_id", this.deviceId);
        this.fbId = json.optString("fb_id");
        this.fbToken = json.optString("fb_token");
    }

    public void setFromJson(JSONObject json) {
        parse(json);
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", this.id);
        json.put("name", this.name);
        json.put("email", this.email);
        json.put("photo", this.photo);
        // Fields never set, as before any parse, are left out because put with null removes the
        // key.
        json.put("device_id", this.deviceId);
        json.put("fb_id", this.fbId);
        json.put("fb_token", this.fbToken);
        return json;
    }

    public String getId() {
        return this.id;
    }

    public String getUserId() {
        return this.fbId;
    }

    public String getAccessToken() {
        return this.fbToken;
    }

    public String getName() {
        return this.name;
    }

    public String getPhoto() {
        return this.photo;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public boolean isLoggedIn() {
        return this.loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }
}
