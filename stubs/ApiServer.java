/*
 * Stand-in for the vendor's API server, for runs and tests on this machine only. It is not the
 * real service: it answers the two calls the application makes, and it never issues a licence.
 *
 *   java stubs/ApiServer.java <port> <latest version> [download page]
 *
 * POST api/1/license/register (email, key, data): always refused with 403 and {"error": "..."}.
 * POST api/1/update/check (productId, level, version): {"upToDate":true} when the version sent is
 * not older than the latest version given here, else {"upToDate":false,"latest":...,"web":...}.
 * Start the application with -Dapi.server=http://localhost:<port>/ to use it.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class ApiServer {
    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        String latest = args[1];
        String web = args.length > 2 ? args[2] : "http://localhost:" + port + "/download";
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/api/1/license/register", exchange -> {
            Map<String, String> form = readForm(exchange);
            String email = form.getOrDefault("email", "");
            reply(exchange, 403, "{\"error\": \"No licence is registered to " + escape(email) + "\"}");
        });
        server.createContext("/api/1/update/check", exchange -> {
            String version = readForm(exchange).getOrDefault("version", "");
            if (compareVersions(version, latest) >= 0) {
                reply(exchange, 200, "{\"upToDate\":true}");
            } else {
                reply(exchange, 200, "{\"upToDate\":false,\"latest\":\"" + escape(latest)
                        + "\",\"web\":\"" + escape(web) + "\"}");
            }
        });
        server.start();
        System.out.println("API stand-in on http://localhost:" + port + "/ (latest " + latest + ")");
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** Compares dotted versions part by part as numbers; a missing or non-number part counts as 0. */
    static int compareVersions(String a, String b) {
        String[] left = a.split("\\.");
        String[] right = b.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int diff = Integer.compare(part(left, i), part(right, i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String escape(String text) {
        return text.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
