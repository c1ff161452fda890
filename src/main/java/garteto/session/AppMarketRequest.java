/*
 * Describes the GET request for the app-market list at a fixed path, with an empty body and an
 * empty data object; the listener passed in receives the result.
 */
package garteto.session;

import garteto.request.HttpMethod;
import garteto.request.RequestTask;

import org.json.JSONObject;

class AppMarketRequest extends RequestTask {

    @Override
    public String getPath() {
        return String.format("/service/app-market");
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public JSONObject getBody() {
        return new JSONObject();
    }

    @Override
    public JSONObject getData() {
        return new JSONObject();
    }

    public AppMarketRequest(RequestListener listener) {
        super(listener);
    }
}
