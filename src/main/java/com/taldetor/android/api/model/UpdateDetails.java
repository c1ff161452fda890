/*
 * The uid is fixed at construction; name and package name stay null until parse fills them.
 */
package com.taldetor.android.api.model;

import org.json.JSONObject;

/**
 * The app as the API server describes it ("app"), addressed by the uid from the properties asset.
 */
public class UpdateDetails {
    private final String uid;
    private String name;
    private String packageName;

    public UpdateDetails(String uid) {
        this.uid = uid;
    }

    /**
     * Each call overwrites both, with null for a missing key.
     */
    public void parse(JSONObject json) {
        this.name = json.optString("name", null);
        this.packageName = json.optString("package_name", null);
    }

    public String getUid() {
        return this.uid;
    }

    public String getName() {
        return this.name;
    }

    public String getPackageName() {
        return this.packageName;
    }
}
