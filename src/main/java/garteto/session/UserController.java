/*
 * Request controller for the session user. updateProfile submits a FacebookAuthRequest built from
 * the current user and device. onRequestCompleted records the response code, and on a 200, 201 or
 * 202 response replaces the local session with the user and session data from the response.
 * getUser loads the user lazily from the base controller, and isSuccessful reports on the last
 * recorded code.
 */
package garteto.session;

import com.taldetor.android.SinLog;
import com.taldetor.android.api.model.User;
import com.taldetor.android.util.JsonFileStore;

import garteto.request.ApiResult;
import garteto.request.RequestTask;

import org.json.JSONException;
import org.json.JSONObject;

public class UserController extends RequestController
{
    private static final String logTag;
    private User user;
    /**
     * Starts at 300, so isSuccessful is false until a response has been recorded.
     */
    private int responseCode;
    
    static {
        logTag = UserController.class.getSimpleName() + " - ";
    }
    
    public UserController(final ResponseCallback callback) {
        super(AppSession.getInstance(), callback);
        this.user = null;
        this.responseCode = 300;
    }
    
    @Override
    boolean onRequestCompleted(final RequestTask req, final ApiResult res) throws JSONException {
        SinLog.debug(UserController.logTag, "onRequestCompleted() - req:", req, " res:", res);
        final int code = res.getCode();
        final JSONObject data = res.getData();
        this.responseCode = code;
        // Only 200, 201 and 202 change session state. A 204 or 400, for example, is only recorded,
        // and the method still returns true.
        switch (code) {
            case 200:
            case 201:
            case 202:
                final SessionResponseParser sessionResponseParser = new SessionResponseParser();
                // The saved session is cleared and the user rebuilt before the response is
                // applied, so no earlier user data mixes with the new data.
                sessionResponseParser.clearSavedSession();
                new SdkInitializer();
                SdkInitializer.refreshSession();
                AppSession.getInstance().getCache().clear();
                // A response without a "user" object throws JSONException out of this method, and
                // in that case the session response below is not applied.
                AppSession.getInstance().getUser().setFromJson(data.getJSONObject("user"));
                if (AppSession.getInstance().isPersistentSession()) {
                    // Writes after setFromJson, so si_user holds the user as the server returned
                    // it.
                    new JsonFileStore().writeJsonObject(AppSession.getInstance().getContext(), "si_user", AppSession.getInstance().getUser().toJson());
                }
                sessionResponseParser.applySessionResponse(data);
                break;
        }
        return true;
    }
    
    public User getUser() {
        // After the first successful fetch the user is cached; no fetched user means
        // IllegalStateException.
        if (this.user == null) {
            this.user = super.fetchUser();
            if (this.user == null) {
                throw new IllegalStateException("No session user assigned");
            }
        }
        return this.user;
    }
    
    public boolean isSuccessful() {
        return this.responseCode == 200 || this.responseCode == 201 || this.responseCode == 202;
    }
    
    public void updateProfile(final String fbId, final String name, final String email, final String profileUrl, final String token) {
        final User currentUser = this.getUser();
        final FacebookAuthRequest request = new FacebookAuthRequest(this.getCallback(), fbId, name, email, profileUrl, token, currentUser, AppSession.getInstance().getDevice());
        super.reset();
        super.submit(request);
    }
    
    @Override
    boolean isReady() {
        return true;
    }
}
