/*
 * Reads id and name once at construction; missing keys become empty strings through optString.
 */
package com.taldetor.android.api.model;

import org.json.JSONObject;

public class Category {
    private final String id;
    private final String name;

    Category(JSONObject json) {
        this.id = json.optString("id");
        this.name = json.optString("name");
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }
}
