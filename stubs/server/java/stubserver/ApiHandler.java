package stubserver;

import com.sun.net.httpserver.HttpServer;

/** Stand-in for the API server (examplesoft.example/api/...). */
class ApiHandler {
    static void register(HttpServer server) {
    }
}
