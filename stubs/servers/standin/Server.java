// Base of the local stand-ins for the outside servers: an HTTP server on 127.0.0.1 and a free port.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Server {
    private HttpServer server;

    /**
     * Answers one request; a JSONException (bad body) gives 400.
     */
    protected abstract void handle(HttpExchange exchange) throws IOException, JSONException;

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (JSONException e) {
                send(exchange, 400, "{}");
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    /**
     * host:port of the running server, e.g. 127.0.0.1:41234.
     */
    public String address() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    protected static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        boolean xml = body.startsWith("<");
        exchange.getResponseHeaders().set("Content-Type", (xml ? "text/xml" : "application/json") + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    protected static JSONObject body(HttpExchange exchange) throws IOException, JSONException {
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        return text.trim().isEmpty() ? new JSONObject() : new JSONObject(text);
    }

    protected static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) return params;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(key), decode(value));
        }
        return params;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    /**
     * Reads a data file kept beside these classes (stubs/servers/standin).
     */
    protected static JSONObject data(String name) {
        try (InputStream in = Server.class.getResourceAsStream(name)) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("stand-in data " + name, e);
        }
    }

    /**
     * Lower case, without accents or punctuation, single spaces: the form searches compare.
     */
    protected static String plain(String text) {
        String folded = Normalizer.normalize(text.toLowerCase(), Normalizer.Form.NFD)
                .replaceAll("\\p{M}", "").replace('ł', 'l');
        return folded.replaceAll("[^\\p{L}\\p{N}]+", " ").trim();
    }
}
