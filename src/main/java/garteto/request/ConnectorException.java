/*
 * Checked exception that sendJson uses to wrap every failure of a request; the constructors pass
 * message and cause straight to Exception.
 */
package garteto.request;

public class ConnectorException extends Exception
{
    public ConnectorException() {
    }
    
    public ConnectorException(final String s) {
        super(s);
    }
    
    public ConnectorException(final String s, final Throwable t) {
        super(s, t);
    }
    
    public ConnectorException(final Throwable t) {
        super(t);
    }
}
