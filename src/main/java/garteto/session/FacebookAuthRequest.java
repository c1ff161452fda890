/*
 * Builds a POST that links Facebook account details to a user for this device. getPath puts the
 * device id in the URL, getBody carries the Facebook fields plus the user's JSON, and getData adds
 * the device id and the current app uid.
 */
package garteto.session;

import com.taldetor.android.api.model.DeviceInfo;
import com.taldetor.android.api.model.User;

import garteto.request.HttpMethod;
import garteto.request.RequestTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Session {@link RequestTask} implementation to associate a user with some FB credentials
 * 
 */
class FacebookAuthRequest extends RequestTask {

    /**
     * Stored as given by the constructor and copied into the body unchanged; a null value leaves
     * its key out of the body, since JSONObject.put removes a key given null.
     */
    protected String fbName, fbEmail, fbProfileUrl, fbId, fbToken;
    /**
     * Device info; its device id becomes a path segment in getPath and a body field in getData.
     */
    protected DeviceInfo device;
    protected User user;

    @Override
    public String getPath() {
        return String.format("/service/user/%s/fbauth", device.getDeviceId());
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    public JSONObject getBody() {
        JSONObject body = new JSONObject();
        try {
            body.put("fb_email", this.fbEmail);
            body.put("fb_name", this.fbName);
            body.put("fb_id", this.fbId);
            body.put("fb_token", this.fbToken);
            body.put("fb_profile_url", this.fbProfileUrl);
            body.put("user", user.toJson());
        } catch (JSONException e) {
            // Any JSON error while building the body becomes an unchecked IllegalStateException,
            // so callers of getBody need not handle JSONException.
            throw new IllegalStateException("Invalid device data");
        }
        return body;
    }

    @Override
    public JSONObject getData() {
        JSONObject deviceData = new JSONObject();

        try {
            deviceData.put("device_id", device.getDeviceId());
            // The app uid comes from the session singleton, not from the constructor, so it
            // reflects the app at the moment getData is called.
            deviceData.put("app_uid", AppSession.getInstance().getApp().getUid());
        } catch (JSONException e) {
            throw new IllegalStateException("Invalid device data");
        }
        return deviceData;
    }

    public FacebookAuthRequest(RequestListener listener, String id, String name, String email, String url, String token, User user, DeviceInfo device) {
        super(listener);

        this.device = device;
        this.user = user;
        this.fbId = id;
        this.fbName = name;
        this.fbEmail = email;
        this.fbProfileUrl = url;
        this.fbToken = token;
    }
}
