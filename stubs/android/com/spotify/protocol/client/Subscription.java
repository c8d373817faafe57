// Stands in for the Spotify protocol's Subscription (the Spotify app is not here).
package com.spotify.protocol.client;

import java.util.function.Consumer;

/**
 * Events from the stand-in player reach the callback until cancel().
 */
public class Subscription<T> {
    private final Consumer<Subscription<T>> onCancel;
    private volatile EventCallback<T> eventCallback;

    public interface EventCallback<T> {
        void onEvent(T data);
    }

    /** onCancel detaches the subscription from its source. */
    public Subscription(Consumer<Subscription<T>> onCancel) {
        this.onCancel = onCancel;
    }

    public Subscription<T> setEventCallback(EventCallback<T> eventCallback) {
        this.eventCallback = eventCallback;
        return this;
    }

    /** Hands one event to the callback, if one is set. */
    public void deliver(T data) {
        EventCallback<T> callback = eventCallback;
        if (callback != null) callback.onEvent(data);
    }

    public void cancel() {
        eventCallback = null;
        onCancel.accept(this);
    }
}
