/*
 * Runs on its own thread and hands the stored JSON payload to a new SessionResponseParser's
 * applyAppExt.
 */
package garteto.session;

import org.json.JSONObject;

class ApiSendThread extends Thread
{
	final UserSessionRequest owner;
	private final JSONObject payload;
	
	@Override
	public void run()
	{
		SessionResponseParser parser = new SessionResponseParser();
		try
		{
			parser.applyAppExt( this.payload );
		}
		catch ( Exception e )
		{
			// A checked failure from applyAppExt ends this thread with an unchecked exception;
			// nothing is reported back.
			throw new IllegalStateException( e );
		}
	}
	
	ApiSendThread( UserSessionRequest owner, final JSONObject payload )
	{
		super();
		this.owner = owner;
		this.payload = payload;
	}
}
