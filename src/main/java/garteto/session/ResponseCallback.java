package garteto.session;

/**
 * Result contract for RequestController: on success the controller is passed alone, on failure it
 * is passed with the error.
 */
public interface ResponseCallback {
    /**
     * Callback called by {@link RequestController} after a successful request
     * 
     * @param controller
     *            Processed request
     */
    void onSuccess(RequestController controller);

    /**
     * Callback called by {@link RequestController} when a request failed
     * 
     * @param controller
     *            Failed request
     * @param error
     *            Reported error
     */
    void onFailure(RequestController controller, Exception error);
}
