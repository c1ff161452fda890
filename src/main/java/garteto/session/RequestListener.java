/*
 * Callback pair a RequestTask's listener receives when a request succeeds or fails.
 */
package garteto.session;

import garteto.request.RequestTask;

public interface RequestListener
{
	
	public abstract void onRequestSucceeded( RequestTask req );
	
	
	public abstract void onRequestFailed( RequestTask req );
	
}
