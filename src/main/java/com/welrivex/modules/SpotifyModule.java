/*
 * Wraps the Spotify App Remote SDK behind a lazily created singleton. auth() opens the login
 * activity and authResponse() hands the resulting token to the waiting caller, while the connect()
 * variants open an App Remote connection and optionally start a URI and subscribe to player state.
 * Player state and cover art are published through LiveData: subscribe() and fetchImage() feed it,
 * and disconnect() resets the state to null. localState records whether this module last asked for
 * play or pause, apart from the state the SDK reports. Playback changes also drive CoreService
 * listening: starting play stops forced listening, and pausing or stopping turns it back on.
 */
package com.welrivex.modules;

import android.graphics.Bitmap;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.spotify.android.appremote.api.ConnectionParams;
import com.spotify.android.appremote.api.Connector;
import com.spotify.android.appremote.api.SpotifyAppRemote;
import com.spotify.android.appremote.api.error.NotLoggedInException;
import com.spotify.android.appremote.api.error.UserNotAuthorizedException;
import com.spotify.protocol.client.Subscription;
import com.spotify.protocol.types.ImageUri;
import com.spotify.protocol.types.PlayerState;
import com.spotify.sdk.android.authentication.AuthenticationClient;
import com.spotify.sdk.android.authentication.AuthenticationRequest;
import com.spotify.sdk.android.authentication.AuthenticationResponse;
import com.welrivex.R;
import com.welrivex.Vision;
import com.welrivex.activities.MainActivity;
import com.welrivex.api.API;
import com.welrivex.api.SpotifyAPI;
import com.welrivex.helpers.Alerts;
import com.welrivex.services.CoreService;

public class SpotifyModule {
    /**
     * Request code under which auth() opens the login activity.
     */
    public static final int SPOTIFY_REQUEST_CODE = 4155;
    private static final String SPOTIFY_CLIENT_ID = "YOUR_SPOTIFY_CLIENT_ID";
    private static final String SPOTIFY_REDIRECT_URL = "http://com.welrivex/callback";
    /**
     * Created on the first call to instance() and returned by every later call.
     */
    private static SpotifyModule instance = null;
    private final String[] requiredScopes = {"app-remote-control"};
    /**
     * Latest player state from the subscription, or null after disconnect(); playRandomMusic and
     * checkPlaying read it to decide whether music is already on.
     */
    private MutableLiveData<PlayerState> playerStateData = new MutableLiveData<>();
    private MutableLiveData<Bitmap> trackCoverData = new MutableLiveData<>();

    private SpotifyAppRemote spotifyAppRemote;
    /**
     * Non-null exactly while a player-state subscription is active, which is what isSubscribed()
     * reports.
     */
    private Subscription<PlayerState> currentSubscription = null;
    /**
     * URI passed to the most recent connect() call, or null when that call had none;
     * playRandomMusic skips playback while it is set.
     */
    String lastUri = null;
    /**
     * Static, so it is shared through the singleton; it is set on a received token or a connection
     * and cleared on disconnect.
     */
    private static boolean connectionState = false;
    /**
     * 0 until first set, then PAUSED on every successful connection and PLAYING only when this
     * module issues a play or resume.
     */
    private int localState;
    public static final int PLAYING = 2;
    public static final int PAUSED = 1;
    /**
     * Caller waiting on the current login; each auth() call replaces it, and it is cleared after
     * one success or failure callback.
     */
    private AuthWaiter currentAuthWaiter;
    private String token;

    public static final String TRACK = "track";
    public static final String PLAYLIST = "playlist";
    public static final String ARTIST = "artist";
    public static final String ALBUM = "album";

    public static SpotifyModule instance() {
        if (instance == null) instance = new SpotifyModule();
        return instance;
    }

    public LiveData<PlayerState> playerStateLiveData() {
        return playerStateData;
    }

    public LiveData<Bitmap> trackCoverLiveData() {
        return trackCoverData;
    }

    public interface AuthWaiter {
        void success(String token);

        void failure();
    }

    /**
     * Fails at once when no MainActivity is available, because the login activity is launched from
     * it; otherwise the waiter is answered later through authResponse().
     */
    public void auth(AuthWaiter auth) {
        if (MainActivity.self == null) {
            auth.failure();
            return;
        }
        currentAuthWaiter = auth;
        final AuthenticationRequest.Builder builder = new AuthenticationRequest.Builder(
                SPOTIFY_CLIENT_ID, AuthenticationResponse.Type.TOKEN, SPOTIFY_REDIRECT_URL);
        builder.setScopes(requiredScopes);
        final AuthenticationRequest request = builder.build();
        AuthenticationClient.openLoginActivity(MainActivity.self, SPOTIFY_REQUEST_CODE, request);
    }

    /**
     * Only TOKEN and ERROR are handled, so any other response type leaves the waiter pending. A
     * token also sets the shared connected flag even though no App Remote connection exists yet.
     */
    public void authResponse(final AuthenticationResponse response) {
        switch (response.getType()) {
            case TOKEN:
                token = response.getAccessToken();
                connectionState = true;
                if (currentAuthWaiter != null) {
                    currentAuthWaiter.success(token);
                    currentAuthWaiter = null;
                }
                break;
            case ERROR:
                Log.e("spotify-auth", "ERROR: " + response.getError());
                if (currentAuthWaiter != null) {
                    currentAuthWaiter.failure();
                    currentAuthWaiter = null;
                }
                break;
        }
    }

    /**
     * Reads the static flag without contacting Spotify, so it can be true after only a token was
     * received.
     */
    public static boolean isConnectedImmediately() {
        return connectionState;
    }

    public interface ConnectionListener {
        void isConnected(boolean connected, Throwable error);
    }

    /**
     * Despite its name this opens a connection, silently and without subscribing, and reports the
     * outcome to the listener.
     */
    public void isConnected(ConnectionListener listener) {
        connect(null, false, false, listener);
    }

    /**
     * Same as isConnected(), but lets the SDK show its authorization view.
     */
    public void connectOnly(ConnectionListener listener) {
        connect(null, true, false, listener);
    }

    /**
     * With no listener, any failure is handled by the user-facing messages in onFailure.
     */
    public void connectAndSubscribe() {
        connect(null, false, true, null);
    }

    public void playAndSubscribe(String uri) {
        connect(uri, false, true, null);
    }

    private void connect(final String uri,
                         boolean showAuthView,
                         final boolean subscribe,
                         final ConnectionListener listener) {
        Vision.LOG("SPOTIFY-CONNECT: " + (uri != null) + " " + showAuthView + " " + subscribe + " " + (listener != null));
        ConnectionParams connectionParams =
                new ConnectionParams.Builder(SPOTIFY_CLIENT_ID)
                        .setRedirectUri(SPOTIFY_REDIRECT_URL)
                        .showAuthView(showAuthView)
                        .build();

        // Before switching to a new URI, an existing connection pauses whatever it is playing.
        if (uri != null && spotifyAppRemote != null) {
            spotifyAppRemote.getPlayerApi().pause();
        }

        // Recorded before the context check, so lastUri changes even when no connection is
        // attempted.
        lastUri = uri;
        if (Vision.context == null) {
            return;
        }
        SpotifyAppRemote.connect(Vision.context, connectionParams,
                new Connector.ConnectionListener() {
                    @Override
                    public void onConnected(SpotifyAppRemote _spotifyAppRemote) {
                        localState = PAUSED;
                        // The connection is reported through API.info only when Vision does not
                        // already count Spotify as connected.
                        if (!Vision.isSpotifyConnected())
                            API.info(API.INFO_TYPE_SPOTIFY);
                        // Only a plain connectAndSubscribe, without a URI, shows the Spotify help
                        // dialog.
                        if (uri == null && subscribe) {
                            Alerts.showSpotifyHelp(MainActivity.self);
                        }
                        spotifyAppRemote = _spotifyAppRemote;
                        connectionState = true;
                        if (uri != null) {
                            // Playback is queued on Vision.jobs instead of starting here; the task
                            // rechecks the remote because disconnect() sets it to null before the
                            // task may run.
                            Runnable playTask = () -> {
                                if (spotifyAppRemote == null) return;
                                localState = PLAYING;
                                CoreService.stopListenForce();
                                spotifyAppRemote.getPlayerApi().play(uri);
                                if (subscribe) subscribe();
                            };
                            Vision.jobs.add(playTask);
                        } else {
                            if (subscribe) subscribe();
                        }
                        // The listener is told of success right after the play task is queued, not
                        // after it runs.
                        if (listener != null) listener.isConnected(true, null);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        // With a listener the error goes only to it; without one, the failure
                        // becomes a CoreService.visionResponse message, and nothing happens if
                        // MainActivity or CoreService is absent.
                        if (listener != null) {
                            listener.isConnected(false, throwable);
                        } else {
                            if (MainActivity.self == null || CoreService.self == null)
                                return;
                            Log.e("MainActivity", throwable.getMessage(), throwable);
                            String message = throwable.getMessage() == null ? "" : throwable.getMessage();
                            // An authorization error that the user did not cancel retries once
                            // with the auth view shown; a second such failure is reported as a
                            // problem.
                            if (throwable instanceof UserNotAuthorizedException && !message.contains("Canceled") && !showAuthView) {
                                CoreService.visionResponse(MainActivity.self.getString(R.string.spotify_try_connect));
                                connect(uri, true, subscribe, listener);
                            } else if (throwable instanceof NotLoggedInException) {
                                CoreService.visionResponse(MainActivity.self.getString(R.string.spotify_need_login));
                                Alerts.loginSpotify(MainActivity.self);
                            } else
                                CoreService.visionResponse(MainActivity.self.getString(R.string.problem_spofity));
                        }
                    }
                });
    }

    public boolean isSubscribed() {
        return currentSubscription != null;
    }

    /**
     * Any previous subscription is cancelled first, so at most one callback feeds playerStateData.
     */
    public void subscribe() {
        unsubscribe();
        if (spotifyAppRemote == null) {
            Log.i("SpofityModule", "subscribe() break => spotifyAppRemote == null");
            return;
        }
        currentSubscription = spotifyAppRemote.getPlayerApi().subscribeToPlayerState()
                .setEventCallback(state -> {
                    Log.i("SpofityModule", "subscribe() state equals => " + (playerStateData.getValue() == state));
                    // Identity comparison: only the very object already held is skipped, and a new
                    // state object with the same content is still posted.
                    if (playerStateData.getValue() == state) return;
                    // postValue lets the SDK callback update LiveData from a background thread.
                    playerStateData.postValue(state);
                });
    }

    public void unsubscribe() {
        if (currentSubscription != null) currentSubscription.cancel();
        currentSubscription = null;
    }

    public void disconnect() {
        unsubscribe();
        // Observers receive null, meaning no player state is known.
        playerStateData.postValue(null);
        if (spotifyAppRemote != null) SpotifyAppRemote.disconnect(spotifyAppRemote);
        spotifyAppRemote = null;
        connectionState = false;
    }

    /**
     * Pauses, drops the connection and mutes, then hands control back to CoreService forced
     * listening.
     */
    public void stop() {
        localState = PAUSED;
        if (spotifyAppRemote != null) spotifyAppRemote.getPlayerApi().pause();
        disconnect();
        CoreService.mute();
        CoreService.resetForceStop();
        CoreService.listenForce();
    }

    public void fetchImage(ImageUri uri) {
        if (spotifyAppRemote != null && uri != null) {
            // The cover bitmap arrives asynchronously and is posted to trackCoverData; without a
            // connection or a URI nothing is requested.
            spotifyAppRemote.getImagesApi().getImage(uri).setResultCallback(trackCoverData::postValue);
        }
    }

    /**
     * true resumes playback; false pauses and turns forced listening back on; with no connection
     * nothing happens, not even a localState change.
     */
    public void toggleState(boolean state) {
        if (spotifyAppRemote == null) return;
        if (state) {
            localState = PLAYING;
            spotifyAppRemote.getPlayerApi().resume();
        } else {
            localState = PAUSED;
            spotifyAppRemote.getPlayerApi().pause();
            CoreService.resetForceStop();
            CoreService.listenForce();
        }
    }

    public int getLocalState() {
        return localState;
    }

    /**
     * Fetches new releases and plays the first album, but only when connected, when the player
     * state shows no track, and when the last connect() had no URI. For example, after
     * playAndSubscribe(uri) lastUri is non-null, so the random album is not played.
     */
    public void playRandomMusic() {
        Vision.LOG("playRandomMusic()");
        SpotifyAPI.newReleases(result -> {
            if (result == null || result.albums().size() == 0) {
                Vision.LOG("result is null || albums is empty");
                return;
            }
            PlayerState playerState = playerStateData.getValue();
            if (spotifyAppRemote == null) {
                Vision.LOG("spotifyAppRemote is null");
                return;
            }
            if (playerState != null && playerState.track != null) {
                Vision.LOG("playerState is not null");
                return;
            }
            if (lastUri != null) {
                Vision.LOG("lastUri is not null");
                return;
            }
            CoreService.stopListenForce();
            localState = PLAYING;
            // The "spotify" volume level is applied before play is issued.
            CoreService.setVolumeLevel("spotify");
            Vision.LOG("play random");
            spotifyAppRemote.getPlayerApi().play(result.albums().get(0).uri);
        });
    }

    public void next() {
        if (spotifyAppRemote == null) return;
        spotifyAppRemote.getPlayerApi().skipNext();
    }

    public void prev() {
        if (spotifyAppRemote == null) return;
        spotifyAppRemote.getPlayerApi().skipPrevious();
    }

    /**
     * Runs the runnable once Spotify is known to be paused; if this module believes it is playing,
     * it returns without running the runnable at all.
     */
    public void checkPlaying(Runnable runnable) {
        if (localState == PLAYING) {
            return;
        }
        PlayerState playerState = playerStateData.getValue();
        // A known non-paused state with a live connection is paused directly, without
        // reconnecting.
        if (playerState != null && !playerState.isPaused && spotifyAppRemote != null) {
            spotifyAppRemote.getPlayerApi().pause();
            runnable.run();
            return;
        }
        // No usable local state: connect first, then pause if that succeeded
        isConnected((boolean state, Throwable e) -> {
            if (state) spotifyAppRemote.getPlayerApi().pause();
            // The runnable runs whether or not the connection succeeded.
            runnable.run();
        });
    }
}
