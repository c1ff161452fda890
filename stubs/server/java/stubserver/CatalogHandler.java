package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the other-games catalog images (games.example/android/catalog/), the market's app
 * icons and screenshots (games.example and apps.example /android/market/), the promo list
 * (ads.example/android/promo/index.php) and photos (photos.example/img/). Files come from
 * stubs/data/catalog; the promo list is the apps in promo.json made for the asking app's type,
 * leaving out the asking app itself.
 */
class CatalogHandler {
    static void register(HttpServer server) {
        server.createContext("/android/catalog/", exchange -> serveFile(exchange, "/android/catalog/", ""));
        server.createContext("/android/market/", exchange -> serveFile(exchange, "/android/market/", "market/"));
        server.createContext("/img/", exchange -> serveFile(exchange, "/img/", "img/"));
        server.createContext("/android/promo/index.php", CatalogHandler::promo);
    }

    private static File dir() {
        return new File(StubServer.dataDir(), "catalog");
    }

    private static void serveFile(HttpExchange exchange, String prefix, String folder) throws IOException {
        String rest = exchange.getRequestURI().getPath().substring(prefix.length());
        File file = new File(dir(), folder + rest);
        if (rest.contains("..") || !file.isFile()) {
            StubServer.sendText(exchange, 404, "{\"error\":\"not found\"}");
            return;
        }
        String type = rest.endsWith(".png") ? "image/png" : rest.endsWith(".jpg") ? "image/jpeg" : "application/json";
        StubServer.send(exchange, 200, type, Files.readAllBytes(file.toPath()));
    }

    private static void promo(HttpExchange exchange) throws IOException {
        Map<String, String> query = StubServer.query(exchange);
        String appType = query.getOrDefault("appType", "");
        String appId = query.getOrDefault("appId", "");
        JSONArray apps = new JSONArray();
        try {
            JSONArray all = new JSONArray(new String(Files.readAllBytes(new File(dir(), "promo.json").toPath()), StandardCharsets.UTF_8));
            for (int i = 0; i < all.length(); i++) {
                JSONObject app = all.getJSONObject(i);
                if (!app.optString("app_uid").equals(appId) && (appType.isEmpty() || app.getJSONArray("app_types").toString().contains("\"" + appType + "\""))) {
                    apps.put(app);
                }
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        StubServer.sendText(exchange, 200, apps.toString());
    }
}
