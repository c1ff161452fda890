/*
 * Describes a GET request for an app's ext data. The path holds the app uid, and the body carries
 * that uid plus the user's JSON when the user is logged in. The listener goes to RequestTask's
 * constructor.
 */
package garteto.session;

import com.taldetor.android.api.model.DeviceInfo;
import com.taldetor.android.api.model.UpdateDetails;
import com.taldetor.android.api.model.User;

import garteto.request.HttpMethod;
import garteto.request.RequestTask;

import org.json.JSONException;
import org.json.JSONObject;

class AppExtRequest extends RequestTask
{
	private final UpdateDetails app;
	
	private final DeviceInfo device;
	
	private final User user;
	
	
	@Override
	public String getPath()
	{
		// For an app uid "abc", the path is /service/app/abc/ext.
		return String.format( "/service/app/%s/ext", this.app.getUid() );
	}
	
	
	@Override
	public JSONObject getBody()
	{
		JSONObject data = new JSONObject();
		try
		{
			data.put( "app_uid", this.app.getUid() );
			// A user who is not logged in sends a body with only app_uid.
			if ( user.isLoggedIn() )
				data.put( "user", this.user.toJson() );
			return data;
		}
		catch ( JSONException e )
		{
			throw new IllegalStateException( "Invalid device data" );
		}
	}
	
	
	@Override
	public HttpMethod getMethod()
	{
		return HttpMethod.GET;
	}
	
	
	public AppExtRequest( RequestListener listener, final UpdateDetails app, final DeviceInfo device, final User user )
	{
		super( listener );
		this.app = app;
		this.device = device;
		this.user = user;
	}
	
}
