// Stands in for the Spotify App Remote SDK's NotLoggedInException (the Spotify app is not here).
package com.spotify.android.appremote.api.error;

public class NotLoggedInException extends RuntimeException {
}
