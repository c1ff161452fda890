package garteto.session;

/**
 * Result contract for RequestController: on success the controller is passed alone, on failure it
 * is passed with the error.
 */
public interface ResponseCallback {
    /**
     * Callback called by {@link RequestController} after a successful request
     * 
     * @param request
     *            Processed request
     */
    void onSuccess(RequestController request);

    /**
     * Callback called by {@link RequestController} when a request failed
     * 
     * @param task
     *            Failed request
     * @param error
     *            Reported error
     */
    void onFailure(RequestController task, Exception error);
}
