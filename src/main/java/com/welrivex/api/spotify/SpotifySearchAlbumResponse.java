/*
 * Gson target for an album search reply; albums() returns the items of the "albums" object, which
 * must be present.
 */
package com.welrivex.api.spotify;

import com.google.gson.annotations.SerializedName;
import com.spotify.protocol.types.Album;

import java.util.List;

public class SpotifySearchAlbumResponse {

    @SerializedName("albums")
    protected SpotifySearchResponse.SearchResponseClass<Album> objects;

    public List<Album> albums() {
        return objects.items;
    }

}
