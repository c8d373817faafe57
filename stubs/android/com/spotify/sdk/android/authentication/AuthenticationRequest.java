// Stands in for the Spotify Android auth client's request (the Spotify sign-in service is not here).
package com.spotify.sdk.android.authentication;

public class AuthenticationRequest {

    public static class Builder {
        /**
         * Arguments ignored, unlike the SDK.
         */
        public Builder(String clientId, AuthenticationResponse.Type responseType, String redirectUri) {
        }

        public Builder setScopes(String[] scopes) {
            return this;
        }

        public AuthenticationRequest build() {
            return new AuthenticationRequest();
        }
    }
}
