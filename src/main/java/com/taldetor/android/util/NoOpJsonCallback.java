/*
 * A JsonCallback that ignores both outcomes, used where a reply is not needed, such as the
 * forced-update referrer report.
 */
package com.taldetor.android.util;

import org.json.JSONObject;

import com.taldetor.android.net.JsonCallback;

// utility No-Op json callback
class NoOpJsonCallback implements JsonCallback {

    @Override
    public void onSuccess(JSONObject json) {}

    @Override
    public void onError(JSONObject json, Exception e) {}

}
