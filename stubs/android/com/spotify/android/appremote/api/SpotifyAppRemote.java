// Stands in for the Spotify App Remote SDK (the Spotify app is not here): one player kept in this process.
package com.spotify.android.appremote.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Connecting answers on the main thread: it fails when no Spotify app is installed, and otherwise
 * always hands back the same remote, so the player state outlives a disconnect.
 */
public class SpotifyAppRemote {
    private static final String SPOTIFY_PACKAGE = "com.spotify.music";
    private static SpotifyAppRemote remote;
    private final PlayerApi playerApi = new PlayerApi();
    private final ImagesApi imagesApi = new ImagesApi();

    private SpotifyAppRemote() {
    }

    public static boolean isSpotifyInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(SPOTIFY_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The params are ignored here, unlike the SDK, which authorizes with them before connecting.
     */
    public static void connect(Context context, ConnectionParams params, Connector.ConnectionListener listener) {
        boolean installed = isSpotifyInstalled(context);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (installed) {
                listener.onConnected(remote());
            } else {
                listener.onFailure(new IllegalStateException("Spotify app is not installed"));
            }
        });
    }

    private static synchronized SpotifyAppRemote remote() {
        if (remote == null) remote = new SpotifyAppRemote();
        return remote;
    }

    /**
     * This only drops the subscribers and keeps the player, unlike the SDK, which closes the
     * connection to the Spotify app.
     */
    public static void disconnect(SpotifyAppRemote spotifyAppRemote) {
        spotifyAppRemote.playerApi.cancelSubscriptions();
    }

    public PlayerApi getPlayerApi() {
        return playerApi;
    }

    public ImagesApi getImagesApi() {
        return imagesApi;
    }
}
