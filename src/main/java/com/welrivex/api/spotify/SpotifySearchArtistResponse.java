/*
 * Gson target for an artist search reply; artists() returns the items of the "artists" object,
 * which must be present.
 */
package com.welrivex.api.spotify;

import com.google.gson.annotations.SerializedName;
import com.spotify.protocol.types.Artist;

import java.util.List;

public class SpotifySearchArtistResponse {

    @SerializedName("artists")
    protected SpotifySearchResponse.SearchResponseClass<Artist> objects;

    public List<Artist> artists() {
        return objects.items;
    }

}
