/*
 * Stores the given JSON object; no method reads it.
 */
package com.taldetor.android.api.model;

import org.json.JSONObject;

public class Award {
    private final JSONObject json;

    public Award(JSONObject json) {
        this.json = json;
    }
}
