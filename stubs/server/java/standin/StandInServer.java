// Stand-in for the app's web service (themes, wallpapers, weather, location, city database,
// feedback, updates, market promo and ads), which cannot be reached from here. A small JDK HTTP
// server on 127.0.0.1 that computes each answer from the request and the files in
// stubs/server/data. Tests and the start command run it in-process and point the app at it
// through the system property api.base.url.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class StandInServer {
    private static StandInServer running;
    private final HttpServer server;

    private StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.start();
    }

    /**
     * Starts the server once and sets api.base.url to it.
     */
    public static synchronized StandInServer start() {
        if (running == null) {
            try {
                running = new StandInServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("api.base.url", running.baseUrl());
        }
        return running;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }
}
