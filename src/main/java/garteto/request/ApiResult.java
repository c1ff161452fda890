/*
 * Immutable holder for one API reply, with its parsed data, a message, a status code and the id of
 * the request it answers.
 */
package garteto.request;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiResult
{
    private final boolean array;
    private final int code;
    private final Object data;
    private final String message;
    private final Integer requestId;
    
    public ApiResult(final Object data, final String message, final int code, final Integer requestId) {
        this.array = (data instanceof JSONArray);
        this.data = data;
        this.message = message;
        this.code = code;
        this.requestId = requestId;
    }
    
    public Integer getRequestId() {
        return this.requestId;
    }
    
    /**
     * The cast throws ClassCastException when data holds a JSONArray or any other value that is
     * not a JSONObject; a null data returns null.
     */
    public JSONObject getData() {
        return (JSONObject)this.data;
    }
    
    public int getCode() {
        return this.code;
    }
}
