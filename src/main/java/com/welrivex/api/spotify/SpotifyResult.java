/*
 * Callback that receives one parsed Spotify reply, or null when the request failed.
 */
package com.welrivex.api.spotify;

public interface SpotifyResult<T> {

    void onResult(T resp);

}
