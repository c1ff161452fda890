/*
 * Holds a fixed latitude and longitude and writes them under those two keys.
 */
package com.taldetor.android.api.model;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationInfo {
    private final double latitude;
    private final double longitude;

    public LocationInfo(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public JSONObject toJson() throws JSONException {
        // put throws JSONException for NaN or infinite values.
        return new JSONObject().put("latitude", this.latitude).put("longitude", this.longitude);
    }
}
