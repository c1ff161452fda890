package com.taldetor.android.net;

import org.json.JSONObject;

/**
 * Receives a request's outcome: the JSON on success, or the JSON and the exception on error.
 */
public interface JsonCallback {

    public abstract void onSuccess(JSONObject jSONObject);

    public abstract void onError(JSONObject jSONObject, Exception exception);
}
