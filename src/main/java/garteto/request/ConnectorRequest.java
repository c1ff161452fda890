/*
 * Holds the endpoint, params and body of one request, together with the HTTP post created for it,
 * so that a later cancel can abort that post.
 */
package garteto.request;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONObject;

class ConnectorRequest
{
    protected int requestId;
    protected String endpoint;
    protected JSONObject params;
    protected JSONObject body;
    private HttpPost request;
    final Connector connector;
    final Connector owner;
    
    private HttpPost createRequest() {
        // The post is stored so that cancel can find it, and the owner's base connector supplies
        // its target URI.
        return this.request = Connector.getBaseConnector(this.owner).createPost();
    }
    
    public void setup(final int requestId, final String endpoint, final JSONObject params, final JSONObject body) {
        this.requestId = requestId;
        this.endpoint = endpoint;
        this.params = params;
        this.body = body;
    }
    
    public void cancel() {
        synchronized (this) {
            // Before createRequest runs there is no post, so cancel does nothing.
            if (this.request != null) {
                this.request.abort();
            }
        }
    }
    
    HttpPost createRequestOf(final ConnectorRequest connectorRequest) {
        return connectorRequest.createRequest();
    }
    
    ConnectorRequest(final Connector owner, final BaseConnector baseConnector) {
        this.connector = owner;
        this.owner = owner;
        this.request = null;
    }
}
