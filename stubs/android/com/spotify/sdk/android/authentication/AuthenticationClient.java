// Stands in for the Spotify Android auth client (the Spotify sign-in service is not here): LoginActivity answers.
package com.spotify.sdk.android.authentication;

import android.app.Activity;
import android.content.Intent;

public class AuthenticationClient {

    /** The answer comes back to the activity's onActivityResult under requestCode. */
    public static void openLoginActivity(Activity activity, int requestCode, AuthenticationRequest request) {
        // The request is ignored, unlike the SDK, which sends its client id and scopes.
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), requestCode);
    }

    public static AuthenticationResponse getResponse(int resultCode, Intent data) {
        String token = data == null ? null : data.getStringExtra(LoginActivity.EXTRA_ACCESS_TOKEN);
        if (resultCode != Activity.RESULT_OK || token == null) {
            return new AuthenticationResponse(AuthenticationResponse.Type.EMPTY, null);
        }
        return new AuthenticationResponse(AuthenticationResponse.Type.TOKEN, token);
    }
}
