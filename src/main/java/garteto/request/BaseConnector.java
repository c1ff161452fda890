/*
 * Sends JSON requests to one fixed URI by HTTP POST and returns the reply body. createPost makes a
 * post for that URI. send stamps it with content-type, credential and session headers and reads
 * the whole reply as one string. sendJson wraps send, turning a JSONArray into a parsed JSONArray
 * reply. The username and password come from the setters and must be set before send, while
 * market, uid and API version come from the properties given to the constructor. Subclasses change
 * the wire format by overriding getContentType and send.
 */
package garteto.request;

import com.taldetor.android.SinLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.Properties;

import garteto.session.AppSession;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;

class BaseConnector
{
    private final HttpClient httpClient;
    private String password;
    private String targetMarket;
    private String uid;
    private String username;
    private String apiVersion;
    /**
     * The URI is fixed at construction, so every post from one connector targets the same address.
     */
    HttpPost createPost() {
        return new HttpPost(this.uri);
    }
    
    String send(final HttpPost post, final String body) throws IOException {
    	AppSession.getInstance();
        // getContentType is called through the instance, so a subclass override changes both
        // headers and the entity type.
        post.setHeader("Content-Type", this.getContentType());
        post.setHeader("Accept", this.getContentType());
        post.setHeader("X-Taldetor-SDK-Version", String.valueOf(3));
        // The value is the Base64 of "username:password". For username a and password b it is
        // YTpi, and a field that was never set is written as the text null.
        post.setHeader("Authorization", new String(new Base64().encode(new StringBuilder(String.valueOf(this.username)).append(":").append(this.password).toString().getBytes())));
        post.setHeader("si-session", AppSession.getInstance().getDevice().getSessionId());
        post.setHeader("si-uid", this.uid);
        post.setHeader("si-r-version", this.apiVersion);
        post.setHeader("si-market", this.targetMarket);
        SinLog.debug("Connector - ", "execute() - request:", body);  
        try {
            // UTF8 is a charset name the JVM accepts for UTF-8, and the checked encoding failure
            // is rethrown unchecked.
            post.setEntity(new StringEntity(body, this.getContentType(), "UTF8"));
        }
        catch (UnsupportedEncodingException ex) {
            throw new IllegalStateException();
        }
        final HttpResponse response = this.httpClient.execute(post);
        final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
        final StringBuffer sb = new StringBuffer();
        // Line breaks are dropped while the lines are joined, which a JSON reply tolerates because
        // its whitespace carries no meaning.
        while (true) {
            final String line = bufferedReader.readLine();
            if (line == null) {
                break;
            }
            sb.append(line);
        }
        bufferedReader.close();
        return sb.toString();
    }
    
    /**
     * Every failure is logged and rethrown as ConnectorException, so callers handle one checked
     * type. This includes parse errors in the reply and unchecked exceptions such as the ones
     * SecureConnector.send throws.
     */
    JSONArray sendJson(final HttpPost httpPost, final JSONArray array) throws ConnectorException {
        try {
            final String response = this.send(httpPost, array.toString());
            SinLog.debug("Connector - ", ":responseAsString:", response);  
            return new JSONArray(response);
        }
        catch (ClientProtocolException e) {
            e.printStackTrace();
            throw new ConnectorException(e);
        }
        catch (IOException e) {
            e.printStackTrace();
            throw new ConnectorException(e);
        }
        catch (JSONException e) {
            e.printStackTrace();
            throw new ConnectorException(e);
        }
        catch (Exception e) {
            e.printStackTrace();
            throw new ConnectorException(e);
        }
    }
    
    String getContentType() {
        return "application/json";
    }
    
    void setPassword(final String password) {
        this.password = password;
    }
    
    void setUsername(final String username) {
        this.username = username;
    }

    private final URI uri;
    
    BaseConnector(final URI uri, final Properties properties) {
        this.httpClient = new DefaultHttpClient();
        this.uri = uri;
        // Missing properties fall back to API version 2 and market google, and uid defaults to
        // null.
        this.apiVersion = properties.getProperty("rVersion", "2");
        this.targetMarket = properties.getProperty("targetMarket", "google");
        this.uid = properties.getProperty("uid", null);
        final HttpParams params = this.httpClient.getParams();
        // Reads wait up to 60 seconds for data, and connects give up after 10 seconds.
        HttpConnectionParams.setSoTimeout(params, 60000);
        HttpConnectionParams.setConnectionTimeout(params, 10000);
    }
}
