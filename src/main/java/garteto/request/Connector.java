/*
 * ApiClient gets a ConnectorRequest from createRequest, fills it, and passes it back to execute,
 * which sends one message, waits for the answer array from sendJson and dispatches its replies in
 * array order on the calling thread.
 */
package garteto.request;

import java.net.URI;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one request as a message in a JSON array ({"id", "uri", "params", "body"}) over the
 * secure connector, and hands each message of the answer to the listener: those with an "id" as
 * events ({"id", "code", "message", "data"}), others as results.
 */
class Connector
{
    private final BaseConnector connector;

    Connector(final URI uri, final Properties properties) {
        this.connector = new SecureConnector(uri, properties);
    }

    static BaseConnector getBaseConnector(final Connector connector) {
        return connector.connector;
    }

    ConnectorRequest createRequest() {
        return new ConnectorRequest(this, this.connector);
    }

    void execute(final ConnectorRequest request, final ResponseListener listener) throws ConnectorException, JSONException {
        final JSONObject message = new JSONObject();
        message.put("id", request.requestId);
        message.put("uri", request.endpoint);
        // putOpt leaves out params or body when null rather than sending a null value.
        message.putOpt("params", request.params);
        message.putOpt("body", request.body);
        // The listener may rewrite the message before it goes out; ApiClient adds the HTTP method.
        final JSONArray answer = this.connector.sendJson(request.createRequestOf(request), new JSONArray().put(listener.transform(this, message)));
        for (int i = 0; i < answer.length(); i++) {
            final JSONObject reply = answer.getJSONObject(i);
            if (reply.has("id")) {
                // A missing message becomes null and a missing code 0; a non-integer id throws and
                // skips the replies after it.
                listener.onEvent(this, reply.getInt("id"), reply.opt("data"), reply.optString("message", null), reply.optInt("code"));
            }
            else {
                listener.onResult(this, reply);
            }
        }
    }
}
