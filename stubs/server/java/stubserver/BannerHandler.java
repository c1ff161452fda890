package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the house banner ad service. banner.php answers with the first banner in
 * stubs/data/ads/banners.json sharing a keyword with the request ({} when none does); its image is
 * served from stubs/data/ads under /android/banners/.
 */
class BannerHandler {
    static void register(HttpServer server) {
        server.createContext("/android/banner.php", BannerHandler::banner);
        server.createContext("/android/banners/", exchange -> {
            File image = file(new File(exchange.getRequestURI().getPath()).getName());
            if (image.isFile()) {
                StubServer.send(exchange, 200, "image/png", Files.readAllBytes(image.toPath()));
            } else {
                StubServer.send(exchange, 404, "text/plain", new byte[0]);
            }
        });
    }

    private static void banner(HttpExchange exchange) throws IOException {
        String sent = StubServer.query(exchange).get("keywords");
        List<String> keywords = Arrays.asList((sent == null ? "" : sent).toLowerCase().split("[ ,]+"));
        JSONObject answer = new JSONObject();
        try {
            JSONArray banners = new JSONArray(new String(Files.readAllBytes(file("banners.json").toPath()), StandardCharsets.UTF_8));
            for (int i = 0; i < banners.length() && answer.length() == 0; i++) {
                JSONObject banner = banners.getJSONObject(i);
                JSONArray bannerKeywords = banner.getJSONArray("keywords");
                for (int k = 0; k < bannerKeywords.length(); k++) {
                    if (keywords.contains(bannerKeywords.getString(k))) {
                        answer.put("bannerUrl", "http://" + exchange.getRequestHeaders().getFirst("Host")
                                + "/android/banners/" + banner.getString("image"));
                        answer.put("clickUrl", banner.getString("clickUrl"));
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        StubServer.sendText(exchange, 200, answer.toString());
    }

    private static File file(String name) {
        return new File(new File(StubServer.dataDir(), "ads"), name);
    }
}
