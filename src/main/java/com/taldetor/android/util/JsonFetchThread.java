/*
 * Fetches a URL on its own thread and delivers the body, parsed as a JSON object, to an optional
 * JsonCallback. Run performs a GET through MediaUtil, reads the response text and calls onSuccess.
 * Any exception is logged, printed and turned into onError with an empty JSONObject. Both
 * callbacks run on this thread, not on the thread that started it.
 */
package com.taldetor.android.util;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

import com.taldetor.android.SinLog;
import com.taldetor.android.net.JsonCallback;

// Json Fetch thread
class JsonFetchThread extends Thread {
    
    private final String url;
    private final JsonCallback listener;

    JsonFetchThread(String url, JsonCallback listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            HttpResponse response = MediaUtil.executeGet(url);
            JSONObject fetchedJson = new JSONObject(MediaUtil.readResponse(response));
            // A null listener is allowed; the fetch and parse still happen and the result is
            // dropped.
            if (listener != null) {
                // Called inside the try, so an exception thrown by onSuccess reaches the catch
                // blocks below and onError is then called as well.
                listener.onSuccess(fetchedJson);
            }
        } catch (ClientProtocolException e) {
            SinLog.error(SinLog.tag, e.getMessage(), e);
            e.printStackTrace();
            if (listener != null) listener.onError(new JSONObject(), e);
        } catch (IOException e) {
            SinLog.error(SinLog.tag, e.getMessage(), e);
            e.printStackTrace();
            if (listener != null) listener.onError(new JSONObject(), e);
        } catch (JSONException e) {
            SinLog.error(SinLog.tag, e.getMessage(), e);
            e.printStackTrace();
            if (listener != null) listener.onError(new JSONObject(), e);
        } catch (Exception e) {
            SinLog.error(SinLog.tag, e.getMessage(), e);
            e.printStackTrace();
            if (listener != null) listener.onError(new JSONObject(), e);
        }
    }

}
