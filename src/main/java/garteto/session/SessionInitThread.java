/*
 * Runs session startup off the calling thread. It first restores saved session data with
 * syncWithServer. It then sends a UserSessionRequest with a LastCallTimeCallback, or starts device
 * setup when an unauthenticated session must be forced to sync.
 */
package garteto.session;

import android.content.Context;

class SessionInitThread extends Thread
{
	final SdkInitializer owner;
	private final boolean forceSync;
	private final Context context;
	
	@Override
	public void run()
	{
		try {
            AppSession.getInstance().syncWithServer();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
		
		// An unauthenticated session with forceSync false still sends the session request; only a
		// forced sync of an unauthenticated session goes to device setup.
		if (AppSession.getInstance().isAuthenticated() || !forceSync )            
		{
			UserSessionRequest request = new UserSessionRequest( new LastCallTimeCallback( this, this.context ) );
			request.sendSessionRequest();
		}
		else if (forceSync)
		{
			AppSession.getInstance().startDeviceSetup();
		}
	}
	
	SessionInitThread( SdkInitializer owner, boolean forceSync, Context context )
	{
		super();
		this.owner = owner;
		this.forceSync = forceSync;
		this.context = context;
	}
}
