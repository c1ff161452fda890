/*
 * Applies the result of a SessionAuthRequest to the session. Failure marks it FAILED and clears
 * the controller's current task; success copies the device id to the user and clears the pending
 * request's session request.
 */
package garteto.session;

final class SessionAuthCallback implements ResponseCallback {

        final RequestController request;
        /**
         * Starts null and must be set through setPendingRequest before either callback runs, since
         * both read its session.
         */
        SessionAuthRequest pendingRequest;

        @Override
        public void onFailure(RequestController controller, Exception error) {
            AppSession session = pendingRequest.getSession();

            // With verifyState on, the session must still be AUTHENTICATING when a result arrives;
            // any other state fails fast with AssertionError.
            if (request.verifyState && session.getState() != AuthState.AUTHENTICATING) {
                throw new AssertionError();
            }
            session.setState(AuthState.FAILED);

            RequestController.setCurrentTask(request, null);
        }

        @Override
        public void onSuccess(RequestController controller) {
            AppSession session = pendingRequest.getSession();
            if (request.verifyState && session.getState() != AuthState.AUTHENTICATING) {
                throw new AssertionError();
            }
            if (session.getDevice().getDeviceId() == null) {
                throw new IllegalStateException();
            }
            session.getUser().setDeviceId(session.getDevice().getDeviceId());

            RequestController.setSessionRequest(pendingRequest, null);
        }

        SessionAuthCallback(RequestController controller) {
            this.request = controller;
            this.pendingRequest = null;
        }
        
        void setPendingRequest(SessionAuthRequest pendingRequest) {
            this.pendingRequest = pendingRequest;
        }
    }
