/*
 * Ties a waiting controller to the outcome of session authentication. Failure fails that
 * controller's current task and tells the task's owner; success clears its session request.
 */
package garteto.session;

import com.taldetor.android.SinLog;

class RequestFailureCallback implements ResponseCallback {

        /**
         * Both fields hold the same controller passed to the constructor.
         */
        final RequestController request, waitingController;

        @Override
        public void onFailure(RequestController controller, Exception error) {
            try {
                SinLog.debug("RequestController", "Session authentication failed, failing _request");
                RequestController.getCurrentTask(waitingController).fail(error);
                RequestController.getCurrentTask(waitingController).getOwner()
                        .onRequestFailed(RequestController.getCurrentTask(waitingController));
                RequestController.setPendingError(waitingController, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSuccess(RequestController controller) {
            RequestController.setSessionRequest(waitingController, null);
        }

        RequestFailureCallback(RequestController controller) {
            this.request = controller;
            this.waitingController = controller;
        }
    }
