/*
 * getPath, getBody and getData all read the app and device given at construction. getBody also
 * pulls the location, and getData the package version code, from the AppSession singleton, so the
 * session must be installed before these run. A missing location or version code is left out of
 * the request, while a failure on the required fields raises IllegalStateException.
 */
package garteto.session;

import android.content.Context;
import android.content.pm.PackageManager;

import com.taldetor.android.api.model.DeviceInfo;
import com.taldetor.android.api.model.LocationInfo;
import com.taldetor.android.api.model.UpdateDetails;

import garteto.request.HttpMethod;
import garteto.request.RequestTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * POST request that opens a session for the app uid. It sends device id, app uid and version code
 * as data, and user and device details as the body.
 */
class SessionRequest extends RequestTask
{
	private final UpdateDetails app;
	private final DeviceInfo device;
	
	
	@Override
	public String getPath()
	{
		// For an app uid "abc", the path is /service/session/abc.
		return String.format( "/service/session/%s", this.app.getUid() );
	}
	
	
	@Override
	public JSONObject getBody()
	{
		JSONObject data = new JSONObject();
		JSONObject userData = new JSONObject();
		
		LocationInfo myLocation = AppSession.getInstance().getLocation();
		// Location is optional. If it cannot be serialized, the error is dropped and the body goes
		// out without it.
		if ( myLocation != null )
		{
			try
			{
				userData.put( "location", myLocation.toJson() );
			}
			catch ( JSONException e )
			{
			}
		}
		
		try
		{
			// device_id is added after location, so the user object carries the device id whether
			// or not location was added.
			userData.put( "device_id", this.device.getDeviceId() );
			data.put( "user", userData );
			data.put( "device", this.device.toJson() );
			return data;
		}
		catch ( JSONException e )
		{
			throw new IllegalStateException( "Invalid device data" );
		}
	}
	
	
	@Override
	public JSONObject getData()
	{
		JSONObject data = new JSONObject();
		
		try
		{
			Context context = AppSession.getInstance().getContext();
			
			// If the version lookup fails for any reason, versionCode is left out and the data
			// holds only device_id and app_uid.
			int versionCode = context.getPackageManager().getPackageInfo( context.getPackageName(), PackageManager.GET_META_DATA ).versionCode;
			data.put( "versionCode", versionCode );
		}
		catch ( Exception e )
		{
		}
		
		try
		{
			data.put( "device_id", this.device.getDeviceId() );
			data.put( "app_uid", this.app.getUid() );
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
		return HttpMethod.POST;
	}
	
	
	public SessionRequest( RequestListener listener, final UpdateDetails app, final DeviceInfo device )
	{
		super( listener );
		this.app = app;
		this.device = device;
	}
}
