/*
 * Marks a controller as offline and reports every completed request as not handled by returning
 * false.
 */
package garteto.session;

import garteto.request.ApiResult;
import garteto.request.RequestTask;

class OfflineRequest extends RequestController {

    OfflineRequest(AppSession session, AppSession instance, ResponseCallback callback) {
        // The superclass gets the instance argument, while the session argument is kept in its own
        // field.
        super(instance, callback);
        this.session = session;
    }

    final AppSession session;

    @Override
    boolean isOffline() {
        return true;
    }

    @Override
    boolean onRequestCompleted(RequestTask task, ApiResult result) {
        return false;
    }
}
