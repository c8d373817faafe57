// Starts every stand-in once per JVM on 127.0.0.1 and points the app's server settings at them.
package standin;

import java.io.IOException;

public final class Servers {
    public static Backend backend;
    public static Wikipedia wikipedia;
    public static HueBridge bridge;
    public static HueDiscovery discovery;
    public static SpotifyWebApi spotify;

    private Servers() {
    }

    /**
     * Must run before the app's API classes load: they read the settings once.
     */
    public static synchronized void start() throws IOException {
        if (backend != null) return;
        backend = new Backend();
        wikipedia = new Wikipedia();
        bridge = new HueBridge("Kitchen", "Living room", "Bedroom");
        discovery = new HueDiscovery(bridge);
        spotify = new SpotifyWebApi();
        for (Server server : new Server[]{backend, wikipedia, bridge, discovery, spotify}) server.start();
        System.setProperty("welrivex.backend", "http://" + backend.address() + "/api/");
        System.setProperty("welrivex.wikipedia", "http://" + wikipedia.address() + "/%s/w/api.php");
        System.setProperty("welrivex.hue.discovery", "http://" + discovery.address() + "/");
        System.setProperty("welrivex.spotify", "http://" + spotify.address() + "/v1");
    }
}
