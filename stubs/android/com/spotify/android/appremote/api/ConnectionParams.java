// Stands in for the Spotify App Remote SDK's ConnectionParams (the Spotify app is not here; this stand-in needs no authorization).
package com.spotify.android.appremote.api;

public class ConnectionParams {

    public static class Builder {
        /**
         * Every argument is ignored, unlike the SDK.
         */
        public Builder(String clientId) {
        }

        public Builder setRedirectUri(String redirectUri) {
            return this;
        }

        public Builder showAuthView(boolean showAuthView) {
            return this;
        }

        public ConnectionParams build() {
            return new ConnectionParams();
        }
    }
}
