/*
 * Callbacks for a Connector's events and results, plus a hook that transforms a message.
 */
package garteto.request;

import org.json.JSONObject;

interface ResponseListener
{
    void onEvent(Connector connector, Integer id, Object data, String message, int code);

    void onResult(Connector connector, JSONObject result);

    JSONObject transform(Connector connector, JSONObject message);
}
