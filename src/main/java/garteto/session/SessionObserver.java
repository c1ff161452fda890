/*
 * Response callback for a SessionAuthRequest. On failure it marks the session FAILED, passes the
 * error to the request's handleError and finishes. On success it binds the session user to the
 * device id and finishes. In offline mode both paths require the session to still be
 * AUTHENTICATING. Each path ends in SessionAuthRequest.finish with null.
 */
package garteto.session;

import com.taldetor.android.SinLog;

final class SessionObserver implements ResponseCallback
{
    final SessionAuthRequest owner;
    final SessionAuthRequest controller;

    @Override
    public void onFailure( RequestController controller, Exception error )
    {
        SinLog.debug( SessionAuthRequest.TAG, "GameRequestControllerObserver:requestControllerDidFail", error.getMessage() );
        AppSession session = this.controller.getSession();
        
        // In offline mode a result that arrives in any state other than AUTHENTICATING raises
        // AssertionError before the state is changed.
        if( this.owner.offlineMode && session.getState() != AuthState.AUTHENTICATING )
            throw new AssertionError();

        // The state is set to FAILED before handleError runs, so the error handling already sees
        // the failed state.
        session.setState( AuthState.FAILED );
        this.controller.handleError( error );

        SessionAuthRequest.finish( this.controller, null );
    }

    @Override
    public void onSuccess( RequestController controller )
    {
        SinLog.debug( SessionAuthRequest.TAG, "GameRequestControllerObserver:requestControllerDidReceiveResponse" );
        AppSession session = this.controller.getSession();
        if( this.owner.offlineMode && session.getState() != AuthState.AUTHENTICATING )
            throw new AssertionError();
        
        // The session user cannot be bound without a device id
        if( session.getDevice().getDeviceId() == null )
            throw new IllegalStateException();

        // Copies the device id onto the existing session user rather than building a new User.
        session.getUser().setDeviceId( session.getDevice().getDeviceId() );
        SessionAuthRequest.finish( this.controller, null );
    }

    SessionObserver( SessionAuthRequest request )
    {
        super();
        this.owner = request;
        // Both fields point at the same request: owner supplies offlineMode and controller
        // supplies the session and error handling.
        this.controller = this.owner;
    }
}
