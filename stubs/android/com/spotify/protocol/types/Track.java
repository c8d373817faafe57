// Stands in for the Spotify protocol's Track (the Spotify app is not here); also filled by Gson.
package com.spotify.protocol.types;

public class Track {
    public String name;
    public String uri;
    public ImageUri imageUri;
    /** Length in milliseconds. */
    public long duration;
}
