/*
 * GET request for the user tied to a device. The device id goes both into the path and into the
 * data as device_id.
 */
package garteto.session;

import com.taldetor.android.api.model.DeviceInfo;

import garteto.request.HttpMethod;
import garteto.request.RequestTask;

import org.json.JSONException;
import org.json.JSONObject;

class UserRequest extends RequestTask
{
	protected DeviceInfo device;
	
	@Override
	public String getPath()
	{
		// For the device id "d1", the path is /service/user/d1.
		return String.format( "/service/user/%s", this.device.getDeviceId() );
	}
	
	@Override
	public HttpMethod getMethod()
	{
		return HttpMethod.GET;
	}
	
	@Override
	public JSONObject getData()
	{
		JSONObject data = new JSONObject();
		try
		{
			data.put( "device_id", this.device.getDeviceId() );
			return data;
		}
		catch ( JSONException e )
		{
			// JSONException is turned into an unchecked exception, so callers of getData never
			// handle a checked error.
			throw new IllegalStateException( "Invalid device data" );
		}
	}
	
	
	public UserRequest( RequestListener listener, DeviceInfo device )
	{
		super( listener );
		this.device = device;
	}
}
