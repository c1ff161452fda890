/*
 * Callback contract delivering a JSON response or an error.
 */
package com.taldetor.android.net;

import org.json.JSONObject;

public interface JsonCallback {

    public abstract void onSuccess(JSONObject json);

    public abstract void onError(JSONObject json, Exception exception);
}
