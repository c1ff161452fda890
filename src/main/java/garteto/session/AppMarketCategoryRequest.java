/*
 * A GET task whose path carries one market id and whose listener is handed to RequestTask.
 */
package garteto.session;

import garteto.request.HttpMethod;
import garteto.request.RequestTask;

import org.json.JSONObject;

/**
 * GET request for one app-market entry. Body and data are always empty objects. A null marketId
 * is formatted into the path as "null".
 */
class AppMarketCategoryRequest extends RequestTask
{
	private String marketId;
	
	@Override
	public String getPath()
	{
		// Example: marketId "google" gives "/service/app-market/google".
		return String.format( "/service/app-market/%s", this.marketId );
	}
	
	@Override
	public HttpMethod getMethod()
	{
		return HttpMethod.GET;
	}
	
	@Override
	public JSONObject getBody()
	{
		// A new object on every call, so changes by a caller never carry over.
		return new JSONObject();
	}
	
	@Override
	public JSONObject getData()
	{
		return new JSONObject();
	}
	
	
    public String getMarketId()
    {
        return marketId;
    }




    public AppMarketCategoryRequest( RequestListener listener, String marketId )
	{
		super( listener );
		this.marketId = marketId;
	}
}
