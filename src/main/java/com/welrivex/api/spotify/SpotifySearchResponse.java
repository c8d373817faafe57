/*
 * Defines SearchResponseClass, the object with an items list that each typed search reply reads.
 */
package com.welrivex.api.spotify;

import java.util.List;

public class SpotifySearchResponse<T> {

    protected SearchResponseClass<T> objects;

    public static class SearchResponseClass<T> {
        public List<T> items;
    }

}
