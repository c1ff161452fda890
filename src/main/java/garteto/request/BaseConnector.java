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
    HttpPost createPost() {
        return new HttpPost(this.uri);
    }
    
    String send(final HttpPost entity, final String s) throws IOException {
    	AppSession.getInstance();
        entity.setHeader("Content-Type", this.getContentType());
        entity.setHeader("Accept", this.getContentType());
        entity.setHeader("X-Taldetor-SDK-Version", String.valueOf(3));
        entity.setHeader("Authorization", new String(new Base64().encode(new StringBuilder(String.valueOf(this.username)).append(":").append(this.password).toString().getBytes())));
        entity.setHeader("si-session", AppSession.getInstance().getDevice().getSessionId());
        entity.setHeader("si-uid", this.uid);
        entity.setHeader("si-r-version", this.apiVersion);
        entity.setHeader("si-market", this.targetMarket);
        SinLog.debug("Connector - ", "execute() - request:", s);  
        try {
            entity.setEntity(new StringEntity(s, this.getContentType(), "UTF8"));
        }
        catch (UnsupportedEncodingException ex) {
            throw new IllegalStateException();
        }
        final HttpResponse execute = this.httpClient.execute(entity);
        final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(execute.getEntity().getContent()));
        final StringBuffer sb = new StringBuffer();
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
    
    JSONArray sendJson(final HttpPost httpPost, final JSONArray array) throws ConnectorException {
        try {
            final String send = this.send(httpPost, array.toString());
            SinLog.debug("Connector - ", ":responseAsString:", send);  
            return new JSONArray(send);
        }
        catch (ClientProtocolException cause) {
            cause.printStackTrace();
            throw new ConnectorException((Throwable)cause);
        }
        catch (IOException cause2) {
            cause2.printStackTrace();
            throw new ConnectorException((Throwable)cause2);
        }
        catch (JSONException cause3) {
            cause3.printStackTrace();
            throw new ConnectorException((Throwable)cause3);
        }
        catch (Exception cause4) {
            cause4.printStackTrace();
            throw new ConnectorException((Throwable)cause4);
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
        this.apiVersion = properties.getProperty("rVersion", "2");
        this.targetMarket = properties.getProperty("targetMarket", "google");
        this.uid = properties.getProperty("uid", null);
        final HttpParams params = this.httpClient.getParams();
        HttpConnectionParams.setSoTimeout(params, 60000);
        HttpConnectionParams.setConnectionTimeout(params, 10000);
    }
}
