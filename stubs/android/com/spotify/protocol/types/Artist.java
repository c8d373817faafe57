// Stands in for the Spotify protocol's Artist (the Spotify app is not here); also filled by Gson.
package com.spotify.protocol.types;

public class Artist {
    public String name;
    public String uri;
}
