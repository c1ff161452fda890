/*
 * Runs one UserRequest for the session's device and stores the returned id on that device before
 * reporting success.
 */
package garteto.session;

import garteto.request.ApiResult;
import garteto.request.RequestTask;

import org.json.JSONException;

/**
 * Gets a device id from the server for a device that has none yet: the user request for an unknown
 * device registers it and answers its new "device_id".
 */
class RefreshTask extends RequestController
{
    RefreshTask(final AppSession session, final ResponseCallback callback) {
        super(session, callback);
    }

    @Override
    boolean isOffline() {
        // True, so sendRequest never starts session authentication for this request.
        return true;
    }

    @Override
    boolean onRequestCompleted(final RequestTask task, final ApiResult result) throws JSONException {
        // getString throws when "device_id" is missing; onRequestSucceeded reports that as
        // failure.
        getSession().getDevice().setDeviceId(result.getData().getString("device_id"));
        return true;
    }

    void execute() {
        prepareRequest();
        sendRequest(new UserRequest(this, getSession().getDevice()));
    }
}
