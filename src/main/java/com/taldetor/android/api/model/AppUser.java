/*
 * Stores the given JSON object; no method reads it.
 */
package com.taldetor.android.api.model;

import org.json.JSONObject;

public class AppUser {
    private final JSONObject json;

    public AppUser(JSONObject json) {
        this.json = json;
    }
}
