// Stands in for the Spotify protocol's Album (the Spotify app is not here); also filled by Gson.
package com.spotify.protocol.types;

public class Album {
    public String name;
    public String uri;
}
