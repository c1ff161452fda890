package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the API server (examplesoft.example/api/index.php, /api<stage>/index.php). The body
 * is a JSON array of messages {"id", "uri", "method", "params", "body"}, AES/CBC encrypted and
 * Base64 coded with the app's secret (found by the si-uid header in stubs/data/api/apps.json) as
 * key and the si-session header as IV, both cut or padded with 's' to 16 characters. The answer is
 * an array of {"id", "code", "message", "data"} coded the same way. Devices, users and app users
 * the server has seen are kept in memory; apps come from apps.json, the app market from
 * stubs/data/catalog (categories.json, apps/<category>.json).
 */
class ApiHandler {
    private static final Map<String, JSONObject> devices = new HashMap<>();
    private static final Map<String, JSONObject> users = new HashMap<>();
    private static final Map<String, Integer> sessions = new HashMap<>();

    static void register(HttpServer server) {
        server.createContext("/api", ApiHandler::handle);
    }

    private static synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            JSONObject app = app(exchange.getRequestHeaders().getFirst("si-uid"));
            if (app == null) {
                StubServer.send(exchange, 403, "text/plain", "unknown app".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String session = String.valueOf(exchange.getRequestHeaders().getFirst("si-session"));
            JSONArray messages = new JSONArray(new String(crypt(Cipher.DECRYPT_MODE, app, session, Base64.getDecoder().decode(StubServer.readBody(exchange))), StandardCharsets.UTF_8));
            JSONArray answer = new JSONArray();
            for (int i = 0; i < messages.length(); i++) {
                JSONObject message = messages.getJSONObject(i);
                JSONObject reply = answer(app, message.optString("method") + " " + message.optString("uri"), message.optJSONObject("params"), message.optJSONObject("body"));
                answer.put(reply.put("id", message.getInt("id")));
            }
            byte[] coded = crypt(Cipher.ENCRYPT_MODE, app, session, answer.toString().getBytes(StandardCharsets.UTF_8));
            StubServer.send(exchange, 200, "x-application/sjson", Base64.getEncoder().encode(coded));
        } catch (JSONException | java.security.GeneralSecurityException | IllegalArgumentException e) {
            StubServer.send(exchange, 400, "text/plain", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JSONObject answer(JSONObject app, String request, JSONObject params, JSONObject body) throws JSONException, IOException {
        Matcher m;
        if ((m = match("POST /service/session/([^/]+)", request)) != null) {
            JSONObject device = devices.get(params.optString("device_id"));
            if (!m.group(1).equals(app.getString("uid")) || device == null) {
                return reply(404, "unknown app or device", new JSONObject());
            }
            if (params.optInt("versionCode") < app.optInt("min_version_code")) {
                return reply(426, "version " + params.optInt("versionCode") + " is no longer served", new JSONObject());
            }
            JSONObject sent = body.optJSONObject("device");
            devices.put(device.getString("device_id"), (sent == null ? new JSONObject() : sent).put("device_id", device.getString("device_id")).put("user_id", device.getString("user_id")));
            return reply(200, "session", session(app, users.get(device.getString("user_id"))));
        }
        if ((m = match("GET /service/app/([^/]+)/ext", request)) != null) {
            JSONObject data = new JSONObject().put("app_ext", app.getJSONObject("app_ext"));
            JSONObject user = body == null || body.optJSONObject("user") == null ? null : users.get(body.getJSONObject("user").optString("id"));
            return reply(m.group(1).equals(app.getString("uid")) ? 200 : 404, "app ext", user == null ? data : data.put("user", user));
        }
        if ((m = match("GET /service/user/([^/]+)", request)) != null) {
            JSONObject device = devices.get(m.group(1));
            if (device != null) {
                return reply(200, "user", new JSONObject().put("device_id", m.group(1)).put("device", device).put("user", users.get(device.getString("user_id"))));
            }
            String deviceId = UUID.randomUUID().toString();
            String userId = "u" + (users.size() + 1);
            JSONObject user = new JSONObject().put("id", userId).put("name", "Player " + (users.size() + 1)).put("photo", "").put("device_id", deviceId);
            users.put(userId, user);
            devices.put(deviceId, new JSONObject().put("device_id", deviceId).put("user_id", userId));
            return reply(201, "device registered", new JSONObject().put("device_id", deviceId).put("user", user));
        }
        if ((m = match("POST /service/user/([^/]+)/fbauth", request)) != null) {
            JSONObject device = devices.get(m.group(1));
            if (device == null) {
                return reply(404, "unknown device", new JSONObject());
            }
            JSONObject user = users.get(device.getString("user_id"));
            user.put("name", body.optString("fb_name")).put("email", body.optString("fb_email")).put("fb_id", body.optString("fb_id")).put("fb_token", body.optString("fb_token"));
            return reply(200, "user linked", session(app, user));
        }
        if (match("GET /service/app-market", request) != null) {
            return reply(200, "app market", new JSONObject().put("app_market", new JSONArray(read(new File(catalog(), "categories.json")))));
        }
        if ((m = match("GET /service/app-market/([a-z0-9_]+)", request)) != null) {
            File apps = new File(catalog(), "apps/" + m.group(1) + ".json");
            if (!apps.isFile()) {
                return reply(404, "unknown category", new JSONObject());
            }
            return reply(200, "app market catalog", new JSONObject().put("app-market-catalog", new JSONArray(read(apps))));
        }
        return reply(404, "unknown request " + request, new JSONObject());
    }

    private static JSONObject session(JSONObject app, JSONObject user) throws JSONException {
        String key = app.getString("uid") + "/" + user.getString("id");
        sessions.merge(key, 1, Integer::sum);
        JSONObject appUser = new JSONObject().put("app_uid", app.getString("uid")).put("user_id", user.getString("id")).put("sessions", sessions.get(key));
        return new JSONObject().put("user", user).put("app", app.getJSONObject("app")).put("app_ext", app.getJSONObject("app_ext"))
                .put("app_user", appUser).put("achievements", app.getJSONArray("achievements")).put("awards", app.getJSONArray("awards"));
    }

    private static JSONObject reply(int code, String message, JSONObject data) throws JSONException {
        return new JSONObject().put("code", code).put("message", message).put("data", data);
    }

    private static Matcher match(String pattern, String request) {
        Matcher m = Pattern.compile(pattern).matcher(request);
        return m.matches() ? m : null;
    }

    private static JSONObject app(String uid) throws IOException {
        try {
            JSONArray apps = new JSONArray(read(new File(StubServer.dataDir(), "api/apps.json")));
            for (int i = 0; i < apps.length(); i++) {
                if (apps.getJSONObject(i).getString("uid").equals(uid)) {
                    return apps.getJSONObject(i);
                }
            }
            return null;
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static byte[] crypt(int mode, JSONObject app, String session, byte[] input) throws java.security.GeneralSecurityException, JSONException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(sixteen(app.getString("secret")), "AES"), new IvParameterSpec(sixteen(session)));
        return cipher.doFinal(input);
    }

    private static byte[] sixteen(String text) {
        StringBuilder padded = new StringBuilder(text);
        while (padded.length() < 16) {
            padded.append('s');
        }
        return padded.substring(0, 16).getBytes(StandardCharsets.UTF_8);
    }

    private static File catalog() {
        return new File(StubServer.dataDir(), "catalog");
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
