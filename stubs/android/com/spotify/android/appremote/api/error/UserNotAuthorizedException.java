// Stands in for the Spotify App Remote SDK's UserNotAuthorizedException (the Spotify app is not here).
package com.spotify.android.appremote.api.error;

public class UserNotAuthorizedException extends RuntimeException {
}
