package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the content servers' scripts: the app settings (ads.example/android/settings.php,
 * from stubs/data/content/settings/<appType>/<appId>.json), the user and fan registry
 * (arcadehub.example/android-apps/service.php addUser/addFan, kept in memory per app), and the
 * referrer and statistics pings (referrals.example/app/referrer.php, ads.example/share/referrer.php,
 * ads.example/channelStatistics.php), which are recorded in {@link #pings}.
 */
public class ContentHandler {

    /**
     * "host/path?query" of each ping. The list lives in the system properties so tests, whose
     * classes Robolectric loads again, see the one the server fills.
     */
    @SuppressWarnings("unchecked")
    public static final List<String> pings = (List<String>) System.getProperties()
            .computeIfAbsent("stubserver.content.pings", key -> Collections.synchronizedList(new ArrayList<String>()));

    private static final Map<String, Map<String, Integer>> users = new HashMap<>();
    private static final Map<String, Set<String>> fans = new HashMap<>();
    private static int lastUserId = 0;

    static void register(HttpServer server) {
        server.createContext("/android/settings.php", ContentHandler::settings);
        server.createContext("/android-apps/service.php", ContentHandler::service);
        server.createContext("/app/referrer.php", ContentHandler::ping);
        server.createContext("/share/referrer.php", ContentHandler::ping);
        server.createContext("/channelStatistics.php", ContentHandler::ping);
    }

    private static void settings(HttpExchange exchange) throws IOException {
        Map<String, String> query = StubServer.query(exchange);
        String appType = query.getOrDefault("appType", "");
        String appId = query.getOrDefault("appId", "");
        File file = new File(StubServer.dataDir(), "content/settings/" + appType + "/" + appId + ".json");
        if (appType.contains("..") || appId.contains("..") || !file.isFile()) {
            StubServer.sendText(exchange, 404, "{\"error\":\"no settings for " + appType + "/" + appId + "\"}");
            return;
        }
        StubServer.send(exchange, 200, "application/json", Files.readAllBytes(file.toPath()));
    }

    private static synchronized void service(HttpExchange exchange) throws IOException {
        Map<String, String> query = StubServer.query(exchange);
        String email = query.get("email");
        String app = query.getOrDefault("app_type", "") + "/" + query.getOrDefault("app_short_name", "");
        JSONObject answer = new JSONObject();
        try {
            if (email == null || email.isEmpty() || "null".equals(email)) {
                answer.put("status", "error").put("message", "email missing");
            } else if (!email.matches("[^\\s@]+@[^\\s@]+")) {
                answer.put("status", "error").put("message", "invalid email " + email);
            } else if ("addUser".equals(query.get("query"))) {
                Map<String, Integer> appUsers = users.computeIfAbsent(app, key -> new LinkedHashMap<>());
                Integer id = appUsers.get(email);
                if (id == null) {
                    id = ++lastUserId;
                    appUsers.put(email, id);
                }
                answer.put("status", "ok").put("app_user_id", String.valueOf(id))
                        .put("app_user_count", String.valueOf(appUsers.size()))
                        .put("app_fan_user_count", String.valueOf(fans.getOrDefault(app, Collections.emptySet()).size()));
            } else if ("addFan".equals(query.get("query"))) {
                Set<String> appFans = fans.computeIfAbsent(app, key -> new LinkedHashSet<>());
                appFans.add(email);
                answer.put("status", "ok").put("app_fan_user_count", String.valueOf(appFans.size()));
            } else {
                answer.put("status", "error").put("message", "unknown query " + query.get("query"));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        StubServer.sendText(exchange, 200, answer.toString());
    }

    private static void ping(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        String raw = exchange.getRequestURI().getRawQuery();
        pings.add((host == null ? "" : host.replaceFirst(":\\d+$", "")) + exchange.getRequestURI().getPath() + "?" + (raw == null ? "" : raw));
        StubServer.sendText(exchange, 200, "{\"status\":\"ok\"}");
    }
}
