// Stands in for the Spotify Web API: search and browse/new-releases over the catalogue of
// spotify.json, for any caller with a Bearer token.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers search and browse/new-releases from spotify.json; unlike the Spotify Web API, any
 * non-empty Bearer token is accepted and none is checked for validity or expiry.
 */
public class SpotifyWebApi extends Server {
    private final JSONObject catalogue = data("spotify.json");

    @Override
    protected void handle(HttpExchange exchange) throws IOException, JSONException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange);
        if (auth == null || !auth.startsWith("Bearer ") || auth.substring(7).trim().isEmpty()) {
            error(exchange, 401, "No token provided");
        } else if (path.equals("/v1/browse/new-releases")) {
            JSONArray all = catalogue.getJSONArray("albums");
            List<JSONObject> albums = new ArrayList<>();
            for (int i = 0; i < all.length(); i++) albums.add(item("album", all.getJSONObject(i)));
            albums.sort(Comparator.comparing((JSONObject album) -> album.optString("release_date")).reversed());
            send(exchange, 200, new JSONObject().put("albums", page(new JSONArray(albums))).toString());
        } else if (!path.equals("/v1/search")) {
            error(exchange, 404, "Service not found");
        } else if (query.getOrDefault("q", "").trim().isEmpty()) {
            error(exchange, 400, "No search query");
        } else if (!catalogue.has(query.getOrDefault("type", "") + "s")) {
            error(exchange, 400, "Bad search type field");
        } else {
            String type = query.get("type");
            String[] words = plain(query.get("q")).split(" ");
            JSONArray all = catalogue.getJSONArray(type + "s");
            JSONArray items = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                JSONObject item = item(type, all.getJSONObject(i));
                StringBuilder text = new StringBuilder(" " + plain(item.getString("name")) + " ");
                JSONArray artists = item.optJSONArray("artists");
                for (int a = 0; artists != null && a < artists.length(); a++) {
                    text.append(plain(artists.getJSONObject(a).getString("name"))).append(" ");
                }
                boolean match = true;
                for (String word : words) match &= text.indexOf(" " + word) >= 0;
                if (match) items.put(item);
            }
            send(exchange, 200, new JSONObject().put(type + "s", page(items)).toString());
        }
    }

    /**
     * A catalogue entry as the Web API shows it: with its uri, and artists and album as objects.
     */
    private JSONObject item(String type, JSONObject entry) throws JSONException {
        JSONObject item = new JSONObject(entry.toString()).put("type", type).put("uri", "spotify:" + type + ":" + entry.getString("id"));
        if (entry.has("album")) {
            JSONObject album = find("albums", entry.getString("album"));
            item.put("album", item("album", album)).put("artist", album.getString("artist"));
        }
        if (item.has("artist")) {
            item.put("artists", new JSONArray().put(item("artist", find("artists", item.getString("artist")))));
            item.remove("artist");
        }
        return item;
    }

    private JSONObject find(String kind, String id) throws JSONException {
        JSONArray all = catalogue.getJSONArray(kind);
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("id").equals(id)) return all.getJSONObject(i);
        }
        throw new JSONException("no " + kind + " " + id);
    }

    private static JSONObject page(JSONArray items) throws JSONException {
        // Limit and offset are fixed and the request's limit and offset are ignored, so every
        // match comes back in one page, where the real API returns at most limit items and adds
        // href, next and previous.
        return new JSONObject().put("items", items).put("limit", 20).put("offset", 0).put("total", items.length());
    }

    private static void error(HttpExchange exchange, int status, String message) throws IOException, JSONException {
        send(exchange, status, new JSONObject().put("error", new JSONObject().put("status", status).put("message", message)).toString());
    }
}
