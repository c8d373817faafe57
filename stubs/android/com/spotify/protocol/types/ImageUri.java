// Stands in for the Spotify protocol's ImageUri (the Spotify app is not here).
package com.spotify.protocol.types;

public class ImageUri {
    public final String raw;

    public ImageUri(String raw) {
        this.raw = raw;
    }
}
