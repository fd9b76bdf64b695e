// Stand-in for the app's server at service.example/app/, which is not in the project: a small
// HTTP server on this machine. create_product.php keeps the product it is posted, keyed by
// communication and productId; delete_product.php removes it. Each answers {"success":1} or
// {"success":0} from what it holds. start() points the JVM's proxy settings (http.proxyHost,
// http.proxyPort) at it, so the app's requests for service.example reach it unchanged.
package example.service;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppServer {
    private final HttpServer server;
    private final Map<String, Map<String, String>> products = new ConcurrentHashMap<>();

    private AppServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app/create_product.php", exchange -> {
            Map<String, String> product = form(exchange);
            boolean kept = product.get("communication") != null && product.get("productId") != null;
            if (kept) {
                products.put(key(product), product);
            }
            answer(exchange, kept);
        });
        server.createContext("/app/delete_product.php",
                exchange -> answer(exchange, products.remove(key(form(exchange))) != null));
        server.start();
    }

    /** Starts the server on a free port of 127.0.0.1 and sends the JVM's HTTP traffic through it. */
    public static AppServer start() throws IOException {
        AppServer appServer = new AppServer();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(appServer.server.getAddress().getPort()));
        return appServer;
    }

    public void stop() {
        server.stop(0);
    }

    /** The fields of the tracked product, or null when it holds none for that pair. */
    public Map<String, String> product(String communication, String productId) {
        return products.get(communication + "|" + productId);
    }

    private static String key(Map<String, String> product) {
        return product.get("communication") + "|" + product.get("productId");
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            body = body.isEmpty() ? query : body + "&" + query;
        }
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static void answer(HttpExchange exchange, boolean success) throws IOException {
        byte[] reply = ("{\"success\":" + (success ? 1 : 0) + "}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }
}
