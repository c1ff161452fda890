/*
 * Connector that encrypts each request body and decrypts each reply with AES and marks the
 * exchange with its own content type. One key comes from the secret property and one from the
 * current session id.
 */
package garteto.request;

import com.taldetor.android.util.AesCipher;
import com.taldetor.android.util.AesCrypto;

import java.io.IOException;
import java.net.URI;
import java.util.Properties;

import garteto.session.AppSession;

import org.apache.http.client.methods.HttpPost;

class SecureConnector extends BaseConnector
{
    private AesCipher cipher;
    private String secret;
    
    SecureConnector(final URI uri, final Properties properties) {
        super(uri, properties);
        this.secret = properties.getProperty("secret", null);
    }
    
    @Override
    protected String getContentType() {
        return "x-application/sjson";
    }
    
    // Encrypts the request body and decrypts the response body.
    @Override
    String send(final HttpPost httpPost, final String body) throws IOException {
        // The cipher is built on the first send and then reused, so it keeps the session id seen
        // at that time.
        if (this.cipher == null) {
            this.cipher = new AesCipher(AesCrypto.normalizeKey(this.secret), AesCrypto.normalizeKey(AppSession.getInstance().getDevice().getSessionId()));
        }
        String encrypted;
        try {
            encrypted = this.cipher.encrypt(body);
        }
        catch (Exception e) {
            throw new IllegalStateException(e);
        }
        final String response = super.send(httpPost, encrypted);
        try {
            return new String(this.cipher.decrypt(response));
        }
        catch (Exception e) {
            // The raw reply becomes the exception message, and sendJson wraps this unchecked
            // exception in ConnectorException.
            throw new IllegalStateException(response, e);
        }
    }
}
