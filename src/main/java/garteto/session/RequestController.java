/*
 * A subclass clears any pending request with prepareRequest, then sendRequest records the task,
 * starts authentication if needed and queues the task on the session's ApiClient. The client calls
 * back onRequestSucceeded or onRequestFailed, which run onRequestCompleted and finish; finish
 * merges in any error saved by handleError or setPendingError before telling the callback. The
 * static accessors let other classes of the package read and set the controller's task, saved
 * error and auth request.
 */
package garteto.session;

import com.taldetor.android.api.model.User;

import garteto.request.ApiResult;
import garteto.request.RequestTask;

import org.json.JSONException;

/**
 * Base of the API controllers: sends one request at a time through the session's ApiClient,
 * authenticates the session first when the controller needs it, and reports the outcome to its
 * ResponseCallback (on the main thread, where ApiClient delivers).
 */
public abstract class RequestController implements RequestListener
{
    private final AppSession session;
    private final ResponseCallback callback;
    /**
     * The one request this controller may have outstanding; prepareRequest cancels and clears it.
     */
    private RequestTask currentTask;
    /**
     * Reported by the next finish even if that request succeeded, then cleared.
     */
    private Exception pendingError;
    /**
     * Made on demand by sendRequest and reused; start replaces it.
     */
    private SessionAuthRequest sessionRequest;
    boolean verifyState = AppSession.isDebugBuild();

    RequestController(final AppSession session, final ResponseCallback callback) {
        this.session = session;
        this.callback = callback;
    }

    /**
     * True for controllers whose requests need no session: sending them never authenticates.
     */
    boolean isOffline() {
        return false;
    }

    /**
     * True when the session lets this controller's requests go out now.
     */
    boolean isReady() {
        return this.session.isAuthenticated();
    }

    /**
     * Applies a completed request; true reports success to the callback, an exception failure.
     */
    abstract boolean onRequestCompleted(RequestTask task, ApiResult result) throws JSONException;

    AppSession getSession() {
        return this.session;
    }

    RequestListener getListener() {
        return this;
    }

    RequestListener getCallback() {
        return getListener();
    }

    User fetchUser() {
        return this.session.getUser();
    }

    public User getUser() {
        return fetchUser();
    }

    /**
     * The server holds a different user: authenticate again to take it over.
     */
    void onUserChanged() {
        start();
    }

    /**
     * Cancels the request still pending, if any.
     */
    void prepareRequest() {
        if (this.currentTask != null) {
            this.session.getClient().cancel(this.currentTask);
        }
        this.currentTask = null;
    }

    void reset() {
        prepareRequest();
    }

    void sendRequest(final RequestTask task) {
        this.currentTask = task;
        // Authentication starts only when this controller needs a session, the session is not
        // authenticated and none is under way; the task is sent in every case.
        if (!isOffline() && !isReady() && this.session.getState() != AuthState.AUTHENTICATING) {
            if (this.sessionRequest == null) {
                this.sessionRequest = new SessionAuthRequest(this.session, new RequestFailureCallback(this));
            }
            this.sessionRequest.startAuthentication();
        }
        this.session.getClient().send(task);
    }

    void submit(final RequestTask task) {
        sendRequest(task);
    }

    /**
     * Authenticates the session on its own, with no request of this controller waiting.
     */
    void start() {
        final SessionAuthCallback authCallback = new SessionAuthCallback(this);
        // The callback holds the new auth request, which also replaces any earlier one.
        authCallback.setPendingRequest(this.sessionRequest = new SessionAuthRequest(this.session, authCallback));
        this.sessionRequest.startAuthentication();
    }

    void handleError(final Exception error) {
        this.pendingError = error;
    }

    public void onRequestSucceeded(final RequestTask task) {
        try {
            // On false nothing is reported to the callback for this reply.
            if (onRequestCompleted(task, task.getResponse())) {
                finish(this, null);
            }
        }
        catch (Exception e) {
            // Any exception, JSON errors included, is reported as failure.
            finish(this, e);
        }
    }

    public void onRequestFailed(final RequestTask task) {
        finish(this, task.getError());
    }

    static RequestTask getCurrentTask(final RequestController controller) {
        return controller.currentTask;
    }

    static void setPendingError(final RequestController controller, final Exception error) {
        controller.pendingError = error;
    }

    static void setSessionRequest(final RequestController controller, final SessionAuthRequest sessionRequest) {
        controller.sessionRequest = sessionRequest;
    }

    static void setCurrentTask(final RequestController controller, final RequestTask task) {
        controller.currentTask = task;
    }

    /**
     * Reports the controller's outcome: the given or pending error as a failure (dropping the
     * request still pending), otherwise success.
     */
    static void finish(final RequestController controller, final Exception error) {
        // Example: finish(c, null) with a saved error E reports onFailure(c, E); the saved error
        // is cleared before either callback runs.
        final Exception failure = error != null ? error : controller.pendingError;
        controller.pendingError = null;
        if (failure == null) {
            controller.callback.onSuccess(controller);
            return;
        }
        // Only the failure path cancels a still-pending task; success leaves currentTask
        // untouched.
        controller.prepareRequest();
        controller.callback.onFailure(controller, failure);
    }
}
