package garteto.request;

import org.json.JSONObject;

interface ResponseListener
{
    void onEvent(Connector p0, Integer p1, Object p2, String p3, int p4);

    void onResult(Connector p0, JSONObject p1);

    JSONObject transform(Connector p0, JSONObject p1);
}
