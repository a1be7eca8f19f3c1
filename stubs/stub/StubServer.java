/*
 * Stand-in for the two outside servers that the app calls and that can't be had here: the
 * weather service (WeatherStub) and the licence server (LicenceStub). One HTTP server on
 * 127.0.0.1; the JVM's http.proxyHost/http.proxyPort setting sends the app's plain-HTTP requests,
 * whose URLs stay as written, to it, and it answers by the path of the absolute URL it is given.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class StubServer {
    private static HttpServer server;

    /** Starts the server once on the port of the http.proxyPort setting; later calls do nothing. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        int port = Integer.parseInt(System.getProperty("http.proxyPort"));
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (BindException e) {
            return; // already serving in this JVM, started from another class loader
        }
        server.createContext("/data/2.5/weather", new WeatherStub());
        server.createContext("/Authentication/Auth", new LicenceStub());
        server.start();
    }

    static void reply(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
