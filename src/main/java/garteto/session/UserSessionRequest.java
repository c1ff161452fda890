/*
 * Refreshes the user's session data. sendSessionRequest sends an AppExtRequest for the current
 * app, device and user, and onRequestCompleted hands a usable response to an ApiSendThread and
 * checks whether the user's name or photo changed.
 */
package garteto.session;

import com.taldetor.android.api.model.DeviceInfo;
import com.taldetor.android.api.model.NetworkType;
import com.taldetor.android.api.model.User;

import garteto.request.ApiResult;
import garteto.request.RequestTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * User session request implementation as {@link RequestController}
 * 
 */
public class UserSessionRequest extends RequestController {
    private static final String TAG = UserSessionRequest.class.getSimpleName();

    private boolean shouldRefresh = AppSession.isDebugBuild();

    /**
     * Construct the {@link UserSessionRequest}
     * 
     * @param callback
     *            {@link ResponseCallback} implementation callback to call when _request is completed
     */
    public UserSessionRequest(ResponseCallback callback) {
        // The public constructor always binds to the session singleton; the package-private one
        // below accepts any session.
        super(AppSession.getInstance(), callback);
    }

    UserSessionRequest(AppSession session, ResponseCallback callback) {
        super(session, callback);
    }

    @Override
    boolean isOffline() {
        return false;
    }

    @Override
    boolean onRequestCompleted(RequestTask task, ApiResult result) throws JSONException {
        getSession();

        final int status = result.getCode();
        JSONObject data = result.getData();
        JSONObject appExt = data.optJSONObject("app_ext");
        // Needs status 200 or 201 and an app_ext object; otherwise nothing is applied, yet true is
        // still returned.
        if ((status == 200 || status == 201) && appExt != null) {
            new ApiSendThread(this, data).start();
            if (data.has("user")) {
                User oldUser = getUser();
                User user = new User();
                user.parse(data.optJSONObject("user"));
                // The freshly parsed user is only compared, not stored; the current user's name
                // and photo must be non-null, since equals is called on them. Example: a name
                // changing from A to B triggers onUserChanged.
                if (!oldUser.getName().equals(user.getName()) || !oldUser.getPhoto().equals(user.getPhoto())) {
                    onUserChanged();
                }
            }
        }
        return true;
    }

    /**
     * Send the _request with provided values to proceed _request for user session
     */
    public void sendSessionRequest() {
        AppSession session = getSession();
        DeviceInfo device = session.getDevice();
        // As in session authentication, a previously FAILED state makes the device report an
        // UNKNOWN network type in this request.
        if (session.getState() == AuthState.FAILED) {
            device.setNetworkType(NetworkType.UNKNOWN);
        }
        sendRequest(new AppExtRequest(getListener(), getSession().getApp(),
            device, getUser()));
    }
}
