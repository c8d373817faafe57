// Stands in for the Spotify protocol's CallResult (the Spotify app is not here): a result already at hand.
package com.spotify.protocol.client;

public class CallResult<T> {
    private final T result;

    public interface ResultCallback<T> {
        void onResult(T data);
    }

    public CallResult(T result) {
        this.result = result;
    }

    public CallResult<T> setResultCallback(ResultCallback<T> resultCallback) {
        // Answers at once, unlike the SDK, which answers later.
        resultCallback.onResult(result);
        return this;
    }
}
