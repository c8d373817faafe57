// Stands in for the Spotify App Remote SDK's PlayerApi (the Spotify app is not here): a player that only keeps its state.
package com.spotify.android.appremote.api;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.spotify.protocol.client.Subscription;
import com.spotify.protocol.types.ImageUri;
import com.spotify.protocol.types.PlayerState;
import com.spotify.protocol.types.Track;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * play(uri) starts track 1 of the uri, skipping moves between its numbered tracks, and every change
 * is sent to the subscribers on the main thread.
 */
public class PlayerApi {
    private static final long TRACK_LENGTH = 180000;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Subscription<PlayerState>> subscriptions = new CopyOnWriteArrayList<>();
    /** The uri given to play(), null while nothing is loaded. */
    private String playUri;
    private int trackNumber;
    private boolean paused = true;
    /** Milliseconds played before resumedAt. */
    private long position;
    private long resumedAt;

    /**
     * Returns nothing, unlike the SDK's play, which returns a CallResult.
     */
    public synchronized void play(String uri) {
        playUri = uri;
        start(1);
    }

    public synchronized void skipNext() {
        if (playUri != null) start(trackNumber + 1);
    }

    public synchronized void skipPrevious() {
        if (playUri != null) start(Math.max(1, trackNumber - 1));
    }

    public synchronized void pause() {
        if (paused) return;
        position = position();
        paused = true;
        publish();
    }

    public synchronized void resume() {
        if (!paused || playUri == null) return;
        paused = false;
        resumedAt = SystemClock.elapsedRealtime();
        publish();
    }

    /** Subscribers get the current state first, then each change. */
    public synchronized Subscription<PlayerState> subscribeToPlayerState() {
        Subscription<PlayerState> subscription = new Subscription<>(subscriptions::remove);
        subscriptions.add(subscription);
        PlayerState state = state();
        main.post(() -> subscription.deliver(state));
        return subscription;
    }

    void cancelSubscriptions() {
        subscriptions.clear();
    }

    private void start(int number) {
        trackNumber = number;
        position = 0;
        paused = false;
        resumedAt = SystemClock.elapsedRealtime();
        publish();
    }

    private long position() {
        if (paused) return position;
        return Math.min(TRACK_LENGTH, position + SystemClock.elapsedRealtime() - resumedAt);
    }

    private PlayerState state() {
        if (playUri == null) return new PlayerState(null, paused, 0);
        Track track = new Track();
        track.name = playUri + " #" + trackNumber;
        track.uri = playUri + "#" + trackNumber;
        track.imageUri = new ImageUri(track.uri);
        track.duration = TRACK_LENGTH;
        return new PlayerState(track, paused, position());
    }

    private void publish() {
        PlayerState state = state();
        for (Subscription<PlayerState> subscription : subscriptions) {
            main.post(() -> subscription.deliver(state));
        }
    }
}
