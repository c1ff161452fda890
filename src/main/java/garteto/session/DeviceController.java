/*
 * Request controller that looks up the user for this device. sendDeviceRequest builds a
 * UserRequest from the singleton session's device, resets the base controller and submits the
 * request. Every completion is logged and accepted.
 */
package garteto.session;

import com.taldetor.android.SinLog;
import com.taldetor.android.api.model.User;

import garteto.request.ApiResult;
import garteto.request.RequestTask;

public class DeviceController extends RequestController
{
    private static final String logTag;
    User user;
    
    static {
        logTag = DeviceController.class.getSimpleName() + " - ";
    }
    
    public DeviceController(final ResponseCallback callback) {
        // Reads AppSession.getInstance at construction, so AppSession.setInstance must already
        // have run.
        super(AppSession.getInstance(), callback);
        this.user = null;
    }
    
    @Override
    boolean onRequestCompleted(final RequestTask req, final ApiResult res) {
        SinLog.debug(DeviceController.logTag, "onRequestCompleted() - req:", req, " res:", res);
        // Returns true without looking at the response code, so failures are not told apart here.
        return true;
    }
    
    public void sendDeviceRequest() {
        final UserRequest userRequest = new UserRequest(this.getCallback(), AppSession.getInstance().getDevice());
        super.reset();
        super.submit(userRequest);
    }
    
    @Override
    boolean isReady() {
        return true;
    }
}
