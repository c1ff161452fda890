/*
 * Receives the tracker reply for an update click and discards both success and error, while
 * keeping a reference to the UpdateClickListener that created it.
 */
package com.taldetor.android.util;

import org.json.JSONObject;

import com.taldetor.android.net.JsonCallback;

// Referrer json callback
class UpdateReferrerCallback implements JsonCallback {

    final UpdateClickListener owner;
    
    UpdateReferrerCallback(UpdateClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(JSONObject json) {}

    @Override
    public void onError(JSONObject json, Exception e) {}

}
