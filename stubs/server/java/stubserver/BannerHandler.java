package stubserver;

import com.sun.net.httpserver.HttpServer;

/** Stand-in for the house banner ad service. */
class BannerHandler {
    static void register(HttpServer server) {
    }
}
