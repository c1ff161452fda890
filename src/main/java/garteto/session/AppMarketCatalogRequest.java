/*
 * Loads one app-market catalog by market id. loadCatalog sends the category request, and
 * onRequestCompleted keeps the returned array on this controller and in the session cache under
 * that id.
 */
package garteto.session;

import com.taldetor.android.SinLog;

import garteto.request.ApiResult;
import garteto.request.RequestTask;

import org.json.JSONArray;

public class AppMarketCatalogRequest extends RequestController {
    private static final String TAG = AppMarketCatalogRequest.class.getSimpleName();

    /**
     * Starts empty and is replaced only by a successful response, so readers see an empty array
     * until one arrives.
     */
    JSONArray catalog = new JSONArray();

    /**
     * Construct the {@link AppMarketCatalogRequest}
     * 
     * @param session
     * @param callback
     *            {@link ResponseCallback} to call when _request is completed
     */
    public AppMarketCatalogRequest(AppSession session, ResponseCallback callback) {
        super(session, callback);
    }

    @Override
    boolean isOffline() {
        return false;
    }

    @Override
    boolean onRequestCompleted(RequestTask task, ApiResult result) {
        SinLog.debug(TAG, "onRequestCompleted() - req:", task, " res:", result);
        getSession();

        final int status = result.getCode();
        JSONArray data = result.getData().optJSONArray("app-market-catalog");
        if ((status == 200 || status == 201) && data != null) {
            catalog = data;
            // The cast relies on the task being the AppMarketCategoryRequest built in loadCatalog;
            // its market id is the cache key.
            AppSession.getInstance().getCache().put(((AppMarketCategoryRequest)task).getMarketId(), data);
        }
        // Returns true whether or not the response was usable; a status other than 200 or 201, or
        // a missing array, leaves the catalog unchanged.
        return true;
    }

    public void loadCatalog(String marketId) {
        AppMarketCategoryRequest marketRequest = new AppMarketCategoryRequest(getListener(), marketId);
        prepareRequest();
        sendRequest(marketRequest);
    }
}
