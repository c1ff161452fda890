/*
 * Keeps the given JSON object and reads no field of it.
 */
package com.taldetor.android.api.model;

import org.json.JSONObject;

public class Achievement {
    private final JSONObject json;

    public Achievement(JSONObject json) {
        this.json = json;
    }
}
