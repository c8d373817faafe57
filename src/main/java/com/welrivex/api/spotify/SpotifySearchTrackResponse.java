/*
 * Gson target for a track search reply; tracks() returns the items of the "tracks" object, which
 * must be present.
 */
package com.welrivex.api.spotify;

import com.google.gson.annotations.SerializedName;
import com.spotify.protocol.types.Track;

import java.util.List;

public class SpotifySearchTrackResponse {

    @SerializedName("tracks")
    protected SpotifySearchResponse.SearchResponseClass<Track> objects;

    public List<Track> tracks() {
        return objects.items;
    }

}
