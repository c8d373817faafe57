/*
 * Sends authenticated GET requests to the Spotify Web API and hands each parsed reply to a
 * SpotifyResult callback. Each search method URL-encodes the keyword, builds a relative path and
 * passes it with a typed SpotifyResponse to makeRequest. makeRequest needs the activity, gets a
 * token through SpotifyModule when none is held, and then issues the call. The static token is
 * shared state: init sets it, a successful auth stores it, and SpotifyResponse clears it on a 401,
 * so the next request authenticates again.
 */
package com.welrivex.api;

import android.net.Uri;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.welrivex.Vision;
import com.welrivex.activities.MainActivity;
import com.welrivex.api.spotify.SpotifyResult;
import com.welrivex.api.spotify.SpotifySearchAlbumResponse;
import com.welrivex.api.spotify.SpotifySearchArtistResponse;
import com.welrivex.api.spotify.SpotifySearchPlaylistsResponse;
import com.welrivex.api.spotify.SpotifySearchTrackResponse;
import com.welrivex.modules.SpotifyModule;

public class SpotifyAPI {

    /**
     * Bearer token sent with every request; null means the next request must authenticate first.
     */
    private static String token;

    /**
     * Read once when the class loads; the system property replaces the public endpoint, and each
     * path is appended to it directly.
     */
    private static String apiUrl = System.getProperty("welrivex.spotify", "https://api.spotify.com/v1");

    public static boolean isConnected() {
        return token != null;
    }

    public static void init(String token){
        SpotifyAPI.token = token;
    }

    /**
     * The Class object is carried along because Gson needs the concrete type to parse the body,
     * which the generic parameter cannot supply at runtime.
     */
    private static <T> SpotifyResponse<T> response(SpotifyResult<T> search, Class<T> cls) {
        return new SpotifyResponse<>(search, cls);
    }

    public static void searchTrack(String keyword, SpotifyResult<SpotifySearchTrackResponse> response) {
        // For keyword "daft punk" the request goes to apiUrl + "/search?q=daft%20punk&type=track".
        makeRequest("/search?q=" + Uri.encode(keyword) + "&type=track", response(response, SpotifySearchTrackResponse.class));
    }

    public static void searchAlbum(String keyword, SpotifyResult<SpotifySearchAlbumResponse> search) {
        makeRequest("/search?q=" + Uri.encode(keyword) + "&type=album", response(search, SpotifySearchAlbumResponse.class));
    }

    public static void searchArtist(String keyword, SpotifyResult<SpotifySearchArtistResponse> search) {
        makeRequest("/search?q=" + Uri.encode(keyword) + "&type=artist", response(search, SpotifySearchArtistResponse.class));
    }

    public static void searchPlaylist(String keyword, SpotifyResult<SpotifySearchPlaylistsResponse> search) {
        makeRequest("/search?q=" + Uri.encode(keyword) + "&type=playlist", response(search, SpotifySearchPlaylistsResponse.class));
    }

    private static void makeRequest(String path, SpotifyResponse<?> response) {
        makeRequest(path, response, false);
    }

    public static void newReleases(SpotifyResult<SpotifySearchAlbumResponse> search) {
        makeRequest("/browse/new-releases", response(search, SpotifySearchAlbumResponse.class));
    }

    /**
     * The flag afterAuth marks a retry after authentication; a still-missing token then fails instead of
     * starting another auth round, which prevents an endless loop.
     */
    private static void makeRequest(String path, SpotifyResponse<?> response, boolean afterAuth) {
        // The activity is the context passed to the HTTP client, so no request is made without it.
        if(MainActivity.self == null){
            response.onFailure();
            return;
        }
        if (token == null && afterAuth) {
            response.onFailure();
            return;
        }
        if (token == null) {
            // Authentication is asynchronous; this returns at once and the request resumes from
            // the success callback.
            SpotifyModule.instance().auth(new SpotifyModule.AuthWaiter() {
                @Override
                public void success(String token) {
                    // Stored before the retry so the retried request and later ones skip
                    // authentication.
                    SpotifyAPI.token = token;
                    makeRequest(path, response, true);
                }

                @Override
                public void failure() {
                    response.onFailure();
                }
            });
            return;
        }
        AsyncHttpClient client = new AsyncHttpClient();
        // The search keyword is encoded already; the client's own encoding would decode it again.
        client.setURLEncodingEnabled(false);
        client.addHeader("Authorization", "Bearer " + token);
        String path_tmp = apiUrl + path;
        if (Vision.isDebug()) {
            Log.i("SPOTIFY-API", path_tmp);
        }
        client.get(MainActivity.self, path_tmp, response);
    }

}
