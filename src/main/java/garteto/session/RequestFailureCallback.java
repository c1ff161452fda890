package garteto.session;

import com.taldetor.android.SinLog;

class RequestFailureCallback implements ResponseCallback {

        /**
         * Both fields refer to the one controller given to the constructor.
         */
        final RequestController request, sessionRequest;

        @Override
        public void onFailure(RequestController controller, Exception error) {
            // The session failure is passed to the waiting task's listener, then the pending error
            // is cleared. Any exception is only printed, so this failure path never throws.
            try {
                SinLog.debug("RequestController", "Session authentication failed, failing _request");
                RequestController.getCurrentTask(sessionRequest).fail(error);
                RequestController.getCurrentTask(sessionRequest).getOwner()
                        .onRequestFailed(RequestController.getCurrentTask(sessionRequest));
                RequestController.setPendingError(sessionRequest, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSuccess(RequestController controller) {
            RequestController.setSessionRequest(sessionRequest, null);
        }

        RequestFailureCallback(RequestController controller) {
            this.request = controller;
            this.sessionRequest = controller;
        }
    }
