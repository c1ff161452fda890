package garteto.session;

import com.taldetor.android.api.model.DeviceInfo;
import com.taldetor.android.api.model.NetworkType;

import garteto.request.ApiResult;
import garteto.request.RequestTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This request is used for synchronizing the app configuration with the actual server state
 * 
 */
public class SessionAuthRequest extends RequestController {
    final static String TAG = SessionAuthRequest.class.getSimpleName();

    /**
     * Created once, and only when the device id is missing; later attempts reuse the same task.
     */
    private RefreshTask pendingRequest;

    /**
     * Observer bound to this request and handed to the RefreshTask. It is separate from the
     * callback passed to the constructor.
     */
    private final ResponseCallback observer = new SessionObserver(this);

    boolean offlineMode = AppSession.isDebugBuild();

    SessionAuthRequest(AppSession session, ResponseCallback callback) {
        super(session, callback);
    }

    @Override
    boolean isOffline() {
        return false;
    }

    @Override
    boolean onRequestCompleted(RequestTask task, ApiResult result) {
        AppSession session = getSession();
        final int status = result.getCode();
        JSONObject data = result.getData();
        JSONObject user = data.optJSONObject("user");
        JSONObject app = data.optJSONObject("app");
        JSONObject appExt = data.optJSONObject("app_ext");
        JSONArray achievements = data.optJSONArray("achievements");
        JSONArray awards = data.optJSONArray("awards");

        // All five sections plus a 200 or 201 status are required. The single & evaluates both
        // null checks and gives the same result as &&.
        if ((status == 200 || status == 201) && user != null && app != null && appExt != null
            && achievements != null & awards != null) {

            // Parsing runs on its own thread. AUTHENTICATED is set there, possibly after this
            // method has returned true.
            new SessionParseThread(this, data).start();
        } else {
            // FAILED is set before throwing so that the next startAuthentication reports an
            // UNKNOWN network type.
            session.setState(AuthState.FAILED);
            // sneakyThrow rethrows the checked Exception undeclared. The call never returns; the
            // throw keyword only satisfies flow analysis.
            throw sneakyThrow(new Exception("Session authentication request failed with status: " + status));
        }
        return true;
    }

    /**
     * Process session authentication _request with predefined configuration
     * 
     * @see RequestController#sendRequest(RequestTask)
     */
    void startAuthentication() {
        AppSession session = getSession();
        DeviceInfo device = session.getDevice();

        // if app has failed previous synchronize session attempt
        // we should send a UNKNOWN network type
        if (session.getState() == AuthState.FAILED) {
            device.setNetworkType(NetworkType.UNKNOWN);
        }

        SessionRequest sessionRequest = new SessionRequest(getListener(), getSession().getApp(),
            device);
        if (device.getDeviceId() == null && pendingRequest == null) {
            pendingRequest = new RefreshTask(getSession(), observer);
        }

        prepareRequest();
        // The state must be AUTHENTICATING before the request goes out, because
        // SessionAuthCallback asserts it when verifyState is set.
        session.setState(AuthState.AUTHENTICATING);
        // if device id is not ready send RefreshTask request for loading it
        if (device.getDeviceId() == null) {
            // pendingRequest cannot be null here: the block above creates it whenever the device
            // id is null.
            pendingRequest.execute();
        }
        sendRequest(sessionRequest);
    }

    // throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
