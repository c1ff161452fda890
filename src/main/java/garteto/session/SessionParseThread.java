/*
 * Applies a session response on its own thread. Any exception from the parser is wrapped in
 * IllegalStateException and ends this thread rather than reaching the request code that started
 * it.
 */
package garteto.session;

import org.json.JSONObject;

class SessionParseThread extends Thread {
    final SessionAuthRequest owner;
    
    private final JSONObject payload;

    SessionParseThread(SessionAuthRequest owner, JSONObject data) {
        this.owner = owner;
        this.payload = data;
    }

    @Override
    public void run() {
        SessionResponseParser parser = new SessionResponseParser();
        try {
            parser.applySessionResponse(payload);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
