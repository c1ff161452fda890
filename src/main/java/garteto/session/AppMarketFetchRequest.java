/*
 * Fetches the app-market category list. loadAppMarket sends an AppMarketRequest, and
 * onRequestCompleted turns the response's app_market array into a CategoryList stored on the
 * session.
 */
package garteto.session;

import com.taldetor.android.SinLog;
import com.taldetor.android.api.model.CategoryList;

import garteto.request.ApiResult;
import garteto.request.RequestTask;

import org.json.JSONArray;
import org.json.JSONException;

public class AppMarketFetchRequest extends RequestController {
    private static final String TAG = AppMarketFetchRequest.class.getSimpleName();

    /**
     * Construct the {@link AppMarketFetchRequest}
     * 
     * @param session
     * @param callback
     *            {@link ResponseCallback} to call when _request is completed
     */
    public AppMarketFetchRequest(AppSession session, ResponseCallback callback) {
        super(session, callback);
    }

    @Override
    boolean isOffline() {
        return false;
    }

    @Override
    boolean onRequestCompleted(RequestTask task, ApiResult result) throws JSONException {
        SinLog.debug(TAG, "onRequestCompleted() - req:", task, " res:", result);
        AppSession session = getSession();

        final int status = result.getCode();
        JSONArray data = result.getData().optJSONArray("app_market");
        // Only a 200 or 201 status with an app_market array updates the session; otherwise the
        // previous categories stay and true is still returned.
        if ((status == 200 || status == 201) && data != null) {
            session.setMarketCategories(new CategoryList(data));
        }
        return true;
    }

    public void loadAppMarket() {
        AppMarketRequest marketRequest = new AppMarketRequest(getListener());
        // prepareRequest runs before sendRequest, the same order the other controllers in this
        // package use.
        prepareRequest();
        sendRequest(marketRequest);
    }
}
