package garteto.request;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiResult
{
    private final boolean array;
    private final int code;
    private final Object data;
    private final String message;
    private final Integer status;
    
    public ApiResult(final Object data, final String message, final int code, final Integer status) {
        this.array = (data instanceof JSONArray);
        this.data = data;
        this.message = message;
        this.code = code;
        this.status = status;
    }
    
    public Integer getStatus() {
        return this.status;
    }
    
    public JSONObject getData() {
        return (JSONObject)this.data;
    }
    
    public int getCode() {
        return this.code;
    }
}
