package stubserver;

import com.sun.net.httpserver.HttpServer;

/** Stand-in for the other-games catalog, market icons, the promo list and photos. */
class CatalogHandler {
    static void register(HttpServer server) {
    }
}
