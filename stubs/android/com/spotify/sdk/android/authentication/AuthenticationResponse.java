// Stands in for the Spotify Android auth client's response (the Spotify sign-in service is not here).
package com.spotify.sdk.android.authentication;

public class AuthenticationResponse {
    private final Type type;
    private final String accessToken;

    public enum Type {
        TOKEN,
        ERROR,
        /** The sign-in screen closed without an answer. */
        EMPTY
    }

    AuthenticationResponse(Type type, String accessToken) {
        this.type = type;
        this.accessToken = accessToken;
    }

    public Type getType() {
        return type;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /** No sign-in service answers here, so there is never an error text. */
    public String getError() {
        return null;
    }
}
