/*
 * Gson target for a playlist search reply; playlists() returns the items of the "playlists"
 * object, read as Album.
 */
package com.welrivex.api.spotify;

import com.google.gson.annotations.SerializedName;
import com.spotify.protocol.types.Album;

import java.util.List;

public class SpotifySearchPlaylistsResponse {

    @SerializedName("playlists")
    protected SpotifySearchResponse.SearchResponseClass<Album> objects;

    public List<Album> playlists() {
        return objects.items;
    }

}
