/*
 * Records when the last call succeeded. On success it saves the current time in milliseconds under
 * app_ext_last_calltime in the private taldetor preferences; failures are ignored.
 */
package garteto.session;

import android.content.Context;

class LastCallTimeCallback implements ResponseCallback {

        final SessionInitThread owner;
        private final Context context;

        LastCallTimeCallback(SessionInitThread owner, Context context) {
            this.owner = owner;
            this.context = context;
        }

        @Override
        public void onSuccess(RequestController controller) {
            // commit writes synchronously, so the timestamp is on disk before onSuccess returns.
            context.getSharedPreferences("taldetor", Context.MODE_PRIVATE)
                    .edit()
                    .putLong("app_ext_last_calltime", System.currentTimeMillis())
                    .commit();
        }

        @Override
        public void onFailure(RequestController controller, Exception error) {
        }
    }
