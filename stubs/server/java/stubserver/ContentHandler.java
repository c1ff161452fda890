package stubserver;

import com.sun.net.httpserver.HttpServer;

/** Stand-in for settings.php, service.php, referrer.php and channelStatistics.php. */
class ContentHandler {
    static void register(HttpServer server) {
    }
}
