// Stands in for the app's own backend (api v1 and v2): each device's state kept in memory, keyed by
// its X-device header (a paired X-subdevice shares its main device's state); licences always refused.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Backend extends Server {
    private static final int PAGE_SIZE = 4;
    private static final String[] PREMIUM = {"premium", "premium.smart", "premium.settings", "premium.todo",
            "premium.commands", "premium.pair", "premium.voice", "premium.recipes"};
    private static final Pattern COMMAND = Pattern.compile("device/command(?:/(absolute|silence))?/(create|\\d+)");
    private static final Pattern LIST = Pattern.compile("shoplists/(\\d+)");
    private static final Pattern PRODUCTS = Pattern.compile("shoplists/(\\d+)/products(?:/(\\d+))?");
    private static final Pattern RECIPES = Pattern.compile("recipes/(\\w+)");
    private static final Pattern FAVORITE = Pattern.compile("recipes/(\\d+)/favorite");

    private final Map<String, JSONObject> devices = new HashMap<>();
    private final Map<String, JSONObject> subDevices = new HashMap<>();
    private final Map<String, JSONObject> pairHashes = new HashMap<>();
    private final JSONArray recipes = data("recipes.json").optJSONArray("recipes");
    private long nextId = 1000;
    private JSONObject promotion;

    /**
     * Runs a promotion ({type, start_at, end_at, price_cut}) for every device, as the backend's
     * panel would; null ends it.
     */
    public void setPromotion(JSONObject promotion) {
        this.promotion = promotion;
    }

    @Override
    protected synchronized void handle(HttpExchange exchange) throws IOException, JSONException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/api/v[12]/", "");
        String method = exchange.getRequestMethod();
        JSONObject body = body(exchange);
        if (path.equals("subdevice/init")) {
            JSONObject main = pairHashes.remove(body.optString("hash"));
            if (main == null) {
                fail(exchange, 404, "unknown_hash");
                return;
            }
            subDevices.put(body.optString("deviceId"), main);
            ok(exchange, new JSONObject());
            return;
        }
        JSONObject device = device(exchange);
        if (device == null) {
            fail(exchange, 401, "unknown_device");
            return;
        }
        Matcher m;
        switch (method + " " + path) {
            case "POST device/init":
                device.put("locale", body.optString("locale"));
                ok(exchange, new JSONObject());
                return;
            case "GET device/start":
                ok(exchange, start(device));
                return;
            case "GET device/commands":
                ok(exchange, commands(device, new JSONObject()));
                return;
            case "POST device/analyze":
                device.getJSONArray("analyzed").put(body);
                ok(exchange, new JSONObject());
                return;
            case "POST device/info":
                if (body.optInt("type") == 1) device.put("ph_connected", true);
                if (body.optInt("type") == 2) device.put("spotify_connected", true);
                ok(exchange, new JSONObject());
                return;
            case "POST device/general":
                device.put("name", body.optString("name"));
                body.remove("name");
                device.put("style", body);
                ok(exchange, new JSONObject());
                return;
            case "POST device/help":
                device.put("help_number", body.optString("number"));
                ok(exchange, new JSONObject());
                return;
            case "POST device/defaultAppearance":
                device.put("style", data("device.json").getJSONObject("style"));
                ok(exchange, device.getJSONObject("style"));
                return;
            case "POST device/code":
            case "POST device/premium/share":
                fail(exchange, 403, "unknown_code");
                return;
            case "POST device/freemium":
                fail(exchange, 403, "freemium_exist");
                return;
            case "POST subdevice/create":
                String hash = UUID.randomUUID().toString();
                pairHashes.put(hash, device);
                ok(exchange, new JSONObject().put("hash", hash));
                return;
            case "GET subdevice/start":
                ok(exchange, new JSONObject().put("shoplists", device.getJSONArray("shoplists")));
                return;
            case "POST shoplists/create":
                JSONObject created = new JSONObject().put("id", nextId++).put("name", body.optString("name"))
                        .put("default", false).put("products", new JSONArray());
                device.getJSONArray("shoplists").put(created);
                ok(exchange, new JSONObject().put("list", created));
                return;
        }
        if ((m = COMMAND.matcher(path)).matches()) {
            command(exchange, device, method, m.group(1), m.group(2), body);
        } else if ((m = LIST.matcher(path)).matches()) {
            JSONArray lists = device.getJSONArray("shoplists");
            int i = find(lists, Long.parseLong(m.group(1)));
            if (i < 0) {
                fail(exchange, 404, "unknown_list");
                return;
            }
            JSONObject list = lists.getJSONObject(i);
            if (method.equals("DELETE")) lists.remove(i);
            else list.put("name", body.optString("name"));
            ok(exchange, new JSONObject().put("list", list));
        } else if ((m = PRODUCTS.matcher(path)).matches()) {
            product(exchange, device, method, Long.parseLong(m.group(1)), m.group(2), body);
        } else if ((m = FAVORITE.matcher(path)).matches()) {
            int i = find(recipes, Long.parseLong(m.group(1)));
            if (i < 0) {
                fail(exchange, 404, "unknown_recipe");
                return;
            }
            JSONArray favorites = device.getJSONArray("favorites");
            int at = indexOf(favorites, recipes.getJSONObject(i).getLong("id"));
            if (method.equals("POST") && at < 0) favorites.put(recipes.getJSONObject(i).getLong("id"));
            if (method.equals("DELETE") && at >= 0) favorites.remove(at);
            ok(exchange, new JSONObject().put("recipe", recipe(device, recipes.getJSONObject(i))));
        } else if (method.equals("GET") && (m = RECIPES.matcher(path)).matches()) {
            recipes(exchange, device, m.group(1), query(exchange));
        } else {
            fail(exchange, 404, "not_found");
        }
    }

    /**
     * The state of the calling device: created on its first call, or the main device of a paired
     * sub-device (null when unpaired).
     */
    private JSONObject device(HttpExchange exchange) throws JSONException {
        String sub = exchange.getRequestHeaders().getFirst("X-subdevice");
        if (sub != null) return subDevices.get(sub);
        String id = exchange.getRequestHeaders().getFirst("X-device");
        if (id == null) return null;
        JSONObject device = devices.get(id);
        if (device == null) {
            device = data("device.json");
            for (int i = 0; i < device.getJSONArray("shoplists").length(); i++) {
                device.getJSONArray("shoplists").getJSONObject(i).put("id", nextId++);
            }
            device.put("serviceCode", String.format("%05d", devices.size() + 1));
            devices.put(id, device);
        }
        return device;
    }

    private JSONObject start(JSONObject device) throws JSONException {
        JSONObject start = new JSONObject(device.toString());
        start.remove("analyzed");
        start.remove("favorites");
        for (String key : PREMIUM) start.put(key, false);
        start.put("share_premium", false).put("debug", false).put("endOfTrial", JSONObject.NULL);
        JSONObject counts = new JSONObject();
        for (int i = 0; i < recipes.length(); i++) {
            for (String tag : recipes.getJSONObject(i).getString("tags").split(",\\s*")) {
                counts.put(tag, counts.optInt(tag) + 1);
            }
        }
        if (promotion != null) start.put("promotion", promotion);
        return start.put("recipes_counts", counts);
    }

    private static JSONObject commands(JSONObject device, JSONObject into) throws JSONException {
        for (String key : new String[]{"commands", "commands_absolute", "commands_silence"}) {
            into.put(key, device.getJSONArray(key));
        }
        return into;
    }

    private void command(HttpExchange exchange, JSONObject device, String method, String type, String id,
                         JSONObject body) throws IOException, JSONException {
        JSONArray commands = device.getJSONArray(type == null ? "commands" : "commands_" + type);
        JSONObject command;
        if (id.equals("create")) {
            command = new JSONObject().put("id", nextId++).put("can_edit", true);
            commands.put(command);
        } else {
            int i = find(commands, Long.parseLong(id));
            if (i < 0) {
                fail(exchange, 404, "unknown_command");
                return;
            }
            command = commands.getJSONObject(i);
            if (method.equals("DELETE")) {
                commands.remove(i);
                ok(exchange, new JSONObject().put("command", command));
                return;
            }
        }
        command.put("key", body.optString("trigger")).put("value", body.optString("response"))
                .put("do_not_archive", body.optBoolean("no_archive")).put("lang", body.optString("lang"));
        ok(exchange, new JSONObject().put("command", command));
    }

    /**
     * Products of a list; list id 0 means the device's default list.
     */
    private void product(HttpExchange exchange, JSONObject device, String method, long listId, String id,
                         JSONObject body) throws IOException, JSONException {
        JSONArray lists = device.getJSONArray("shoplists");
        JSONObject list = null;
        for (int i = 0; i < lists.length(); i++) {
            JSONObject each = lists.getJSONObject(i);
            if (listId == 0 ? each.optBoolean("default") : each.getLong("id") == listId) list = each;
        }
        JSONArray products = list == null ? null : list.getJSONArray("products");
        int i = products == null || id == null ? -1 : find(products, Long.parseLong(id));
        if (products == null || (id != null && i < 0)) {
            fail(exchange, 404, products == null ? "unknown_list" : "unknown_product");
            return;
        }
        JSONObject product = id == null ? new JSONObject().put("id", nextId++) : products.getJSONObject(i);
        if (method.equals("DELETE")) {
            products.remove(i);
        } else {
            product.put("name", body.optString("name")).put("quantity", body.optInt("quantity", 1))
                    .put("checked", body.optBoolean("checked"));
            if (id == null) products.put(product);
        }
        ok(exchange, new JSONObject().put("list", list).put("product", product));
    }

    /**
     * recipes/all, recipes/favorites or recipes/<category tag>, filtered by phrase, one page of them.
     */
    private void recipes(HttpExchange exchange, JSONObject device, String action, Map<String, String> query)
            throws IOException, JSONException {
        String phrase = plain(query.getOrDefault("phrase", ""));
        JSONArray favorites = device.getJSONArray("favorites");
        JSONArray found = new JSONArray();
        for (int i = 0; i < recipes.length(); i++) {
            JSONObject recipe = recipes.getJSONObject(i);
            boolean inAction = action.equals("all")
                    || (action.equals("favorites") ? indexOf(favorites, recipe.getLong("id")) >= 0
                    : (", " + recipe.getString("tags") + ",").contains(", " + action + ","));
            String text = plain(recipe.getString("name") + " " + recipe.getString("description") + " "
                    + recipe.getString("ingredients"));
            if (inAction && (" " + text + " ").contains(" " + phrase)) found.put(recipe(device, recipe));
        }
        int page = Integer.parseInt(query.getOrDefault("page", "0"));
        JSONArray onPage = new JSONArray();
        for (int i = page * PAGE_SIZE; i < Math.min(found.length(), (page + 1) * PAGE_SIZE); i++) {
            onPage.put(found.get(i));
        }
        int pages = (found.length() + PAGE_SIZE - 1) / PAGE_SIZE;
        ok(exchange, new JSONObject().put("pages", pages).put("recipes", onPage));
    }

    private static JSONObject recipe(JSONObject device, JSONObject recipe) throws JSONException {
        boolean favorite = indexOf(device.getJSONArray("favorites"), recipe.getLong("id")) >= 0;
        return new JSONObject(recipe.toString()).put("favorite", favorite);
    }

    private static int find(JSONArray items, long id) {
        for (int i = 0; i < items.length(); i++) {
            if (items.optJSONObject(i).optLong("id") == id) return i;
        }
        return -1;
    }

    private static int indexOf(JSONArray values, long value) {
        for (int i = 0; i < values.length(); i++) {
            if (values.optLong(i) == value) return i;
        }
        return -1;
    }

    /**
     * A copy of a device's shopping lists, with their products.
     */
    public synchronized JSONArray shoplists(String deviceId) throws JSONException {
        return new JSONArray(devices.get(deviceId).getJSONArray("shoplists").toString());
    }

    private static void ok(HttpExchange exchange, JSONObject data) throws IOException, JSONException {
        send(exchange, 200, new JSONObject().put("status", "ok").put("data", data).toString());
    }

    private static void fail(HttpExchange exchange, int status, String code) throws IOException, JSONException {
        send(exchange, status, new JSONObject().put("status", "error").put("data", code).toString());
    }
}
