// Stands in for a Philips Hue bridge (a device on the LAN): description.xml, linking by its button,
// and its lights, whose state changes as the app sets it.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HueBridge extends Server {
    public final String id = String.format("001788fffe%06x", System.nanoTime() & 0xffffffL);
    private final JSONObject lights = new JSONObject();
    private final Set<String> users = new HashSet<>();
    private volatile long buttonPressedAt = -1;

    /**
     * A bridge with one colour lamp per name, switched off.
     */
    public HueBridge(String... names) {
        for (String name : names) addLight(name);
    }

    /**
     * Presses the link button: for 30 seconds POST /api hands out a username.
     */
    public void pressLinkButton() {
        buttonPressedAt = System.currentTimeMillis();
    }

    /**
     * Unplugs or plugs in a light; changing an unreachable light's state fails.
     */
    public synchronized void setReachable(String lightId, boolean reachable) throws JSONException {
        lights.getJSONObject(lightId).getJSONObject("state").put("reachable", reachable);
    }

    /**
     * A copy of a light's state (on, bri, xy, reachable).
     */
    public synchronized JSONObject state(String lightId) {
        try {
            return new JSONObject(lights.getJSONObject(lightId).getJSONObject("state").toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(lightId, e);
        }
    }

    @Override
    protected synchronized void handle(HttpExchange exchange) throws IOException, JSONException {
        String method = exchange.getRequestMethod();
        String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
        if (path[0].equals("description.xml")) {
            send(exchange, 200, "<?xml version=\"1.0\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\"><device>"
                    + "<friendlyName>Hue Bridge (" + address() + ")</friendlyName>"
                    + "<modelName>Philips hue bridge 2015</modelName><modelNumber>BSB002</modelNumber>"
                    + "<serialNumber>" + id + "</serialNumber></device></root>");
        } else if (path.length == 1 && path[0].equals("api") && method.equals("POST")) {
            // Unlike a real bridge, which expects a devicetype in the request body, this stub
            // never reads the body, so any POST to /api within the 30-second window gets a
            // username.
            if (System.currentTimeMillis() - buttonPressedAt > 30000) {
                error(exchange, 101, "", "link button not pressed");
                return;
            }
            String user = UUID.randomUUID().toString().replace("-", "");
            users.add(user);
            reply(exchange, "success", new JSONObject().put("username", user));
        } else if (path.length < 3 || !users.contains(path[1]) || !path[2].equals("lights")) {
            error(exchange, 1, "/", "unauthorized user");
        } else if (path.length == 3 && method.equals("GET")) {
            send(exchange, 200, lights.toString());
        } else if (path.length == 3 && method.equals("POST")) {
            // A real bridge starts a search here and reports new lights later under /lights/new;
            // this stub adds one lamp per serial in deviceid at once, and a body without deviceid
            // adds none.
            JSONArray serials = body(exchange).optJSONArray("deviceid");
            for (int i = 0; serials != null && i < serials.length(); i++) {
                addLight("Hue color lamp " + (lights.length() + 1));
            }
            reply(exchange, "success", new JSONObject().put("/lights", "Searching for new devices"));
        } else if (!lights.has(path[3])) {
            error(exchange, 3, "/lights/" + path[3], "resource, /lights/" + path[3] + ", not available");
        } else if (path.length == 4 && method.equals("GET")) {
            send(exchange, 200, lights.getJSONObject(path[3]).toString());
        } else if (path.length == 5 && path[4].equals("state") && method.equals("PUT")) {
            setState(exchange, path[3], body(exchange));
        } else {
            error(exchange, 4, exchange.getRequestURI().getPath(), "method, " + method + ", not available");
        }
    }

    private void setState(HttpExchange exchange, String lightId, JSONObject changes) throws IOException, JSONException {
        JSONObject state = lights.getJSONObject(lightId).getJSONObject("state");
        String address = "/lights/" + lightId + "/state/";
        if (!state.getBoolean("reachable")) {
            error(exchange, 201, address + changes.keys().next(), "parameter, " + changes.keys().next()
                    + ", is not modifiable. Device is not reachable.");
            return;
        }
        JSONArray replies = new JSONArray();
        for (Iterator<String> keys = changes.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = changes.get(key);
            if (key.equals("bri")) value = Math.max(1, Math.min(254, changes.getInt(key)));
            // Other keys a real bridge accepts, such as hue, sat, ct or transitiontime, are
            // dropped here without any entry in the reply.
            if (key.equals("on") || key.equals("bri") || key.equals("xy")) {
                state.put(key, value);
                replies.put(new JSONObject().put("success", new JSONObject().put(address + key, value)));
            }
        }
        send(exchange, 200, replies.toString());
    }

    private void addLight(String name) {
        try {
            int number = lights.length() + 1;
            JSONObject state = new JSONObject().put("on", false).put("bri", 254)
                    .put("xy", new JSONArray().put(0.3127).put(0.329)).put("reachable", true);
            lights.put(String.valueOf(number), new JSONObject().put("state", state).put("type", "Extended color light")
                    .put("name", name).put("modelid", "LCT015").put("productname", "Hue color lamp")
                    .put("uniqueid", String.format("00:17:88:01:00:%02x:%02x:%02x-0b", id.hashCode() & 0xff, number / 256, number % 256)));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void reply(HttpExchange exchange, String kind, JSONObject value) throws IOException, JSONException {
        send(exchange, 200, new JSONArray().put(new JSONObject().put(kind, value)).toString());
    }

    private static void error(HttpExchange exchange, int type, String address, String description)
            throws IOException, JSONException {
        reply(exchange, "error", new JSONObject().put("type", type).put("address", address).put("description", description));
    }
}
