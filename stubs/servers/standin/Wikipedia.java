// Stands in for Wikipedia's query API (/<lang>/w/api.php, generator=search with gsrwhat=nearmatch)
// over the few short articles of articles.json.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves query results for the language keys of articles.json; only gsrsearch is read, so every
 * found page carries an extract whether or not prop=extracts was asked, unlike the real API.
 */
public class Wikipedia extends Server {
    private final JSONObject articles = data("articles.json");

    @Override
    protected void handle(HttpExchange exchange) throws IOException, JSONException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        JSONArray list = path.length == 4 && path[3].equals("api.php") ? articles.optJSONArray(path[1]) : null;
        if (list == null) {
            send(exchange, 404, "{}");
            return;
        }
        String search = query(exchange).getOrDefault("gsrsearch", "");
        JSONObject page = null;
        List<Integer> near = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject article = list.getJSONObject(i);
            String title = article.getString("title");
            JSONArray redirects = article.optJSONArray("redirects");
            boolean redirect = false;
            for (int r = 0; redirects != null && r < redirects.length(); r++) {
                redirect |= plain(redirects.getString(r)).equals(plain(search));
            }
            if (redirect || plain(title).equals(plain(search))) {
                page = page(i + 1, title, article.getString("extract"));
            } else if (plain(title.replaceAll("\\(.*\\)", "")).equals(plain(search))) {
                near.add(i);
            }
        }
        if (page == null && near.size() == 1) {
            JSONObject article = list.getJSONObject(near.get(0));
            page = page(near.get(0) + 1, article.getString("title"), article.getString("extract"));
        } else if (page == null && near.size() > 1) {
            // Titles that differ only by what stands in brackets make a disambiguation page.
            String base = list.getJSONObject(near.get(0)).getString("title").replaceAll(" *\\(.*\\)", "");
            StringBuilder extract = new StringBuilder(base + (path[1].equals("pl") ? " – może oznaczać:" : " may refer to:"));
            for (int i : near) extract.append("\n").append(list.getJSONObject(i).getString("title"));
            page = page(list.length() + 1, base, extract.toString());
        }
        JSONObject pages = page != null ? new JSONObject().put(page.getString("pageid"), page)
                : new JSONObject().put("-1", new JSONObject().put("ns", 0).put("title", search).put("missing", ""));
        send(exchange, 200, new JSONObject().put("batchcomplete", "")
                .put("query", new JSONObject().put("pages", pages)).toString());
    }

    /**
     * Page ids are list positions, not real Wikipedia ids.
     */
    private static JSONObject page(int id, String title, String extract) throws JSONException {
        return new JSONObject().put("pageid", id).put("ns", 0).put("title", title).put("index", 1).put("extract", extract);
    }
}
