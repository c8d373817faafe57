// Stands in for the Philips Hue discovery service: lists the stand-in bridges with their address.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HueDiscovery extends Server {
    private final HueBridge[] bridges;

    public HueDiscovery(HueBridge... bridges) {
        this.bridges = bridges;
    }

    @Override
    protected void handle(HttpExchange exchange) throws IOException, JSONException {
        JSONArray found = new JSONArray();
        for (HueBridge bridge : bridges) {
            found.put(new JSONObject().put("id", bridge.id).put("internalipaddress", bridge.address()));
        }
        send(exchange, 200, found.toString());
    }
}
