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
    String send(final HttpPost httpPost, final String s) throws IOException {
        if (this.cipher == null) {
            this.cipher = new AesCipher(AesCrypto.normalizeKey(this.secret), AesCrypto.normalizeKey(AppSession.getInstance().getDevice().getSessionId()));
        }
        String string;
        try {
            string = this.cipher.encrypt(s);
        }
        catch (Exception cause) {
            throw new IllegalStateException((Throwable)cause);
        }
        final String send = super.send(httpPost, string);
        try {
            return new String(this.cipher.decrypt(send));
        }
        catch (Exception cause2) {
            throw new IllegalStateException(send, (Throwable)cause2);
        }
    }
}
