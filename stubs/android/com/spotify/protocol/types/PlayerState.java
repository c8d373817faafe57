// Stands in for the Spotify protocol's PlayerState (the Spotify app is not here).
package com.spotify.protocol.types;

public class PlayerState {
    /** Null when nothing is loaded. */
    public final Track track;
    public final boolean isPaused;
    /** Milliseconds into the track. */
    public final long playbackPosition;

    public PlayerState(Track track, boolean isPaused, long playbackPosition) {
        this.track = track;
        this.isPaused = isPaused;
        this.playbackPosition = playbackPosition;
    }

    @Override
    public String toString() {
        return "PlayerState{" + (track == null ? null : track.name) + ", paused=" + isPaused
                + ", position=" + playbackPosition + "}";
    }
}
