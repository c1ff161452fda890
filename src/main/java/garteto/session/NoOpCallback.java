/*
 * Callback that ignores both success and failure, for requests whose outcome needs no handling.
 */
package garteto.session;

class NoOpCallback implements ResponseCallback {

        final AppSession session;

        NoOpCallback(AppSession session) {
            this.session = session;
        }

        @Override
        public void onSuccess(RequestController controller) {
        }

        @Override
        public void onFailure(RequestController controller, Exception error) {
        }
    }
