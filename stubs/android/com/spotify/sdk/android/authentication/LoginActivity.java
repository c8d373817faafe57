// Stands in for the Spotify sign-in screen (the sign-in service is not here): answers at once with a token kept on this device.
package com.spotify.sdk.android.authentication;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.UUID;

public class LoginActivity extends Activity {
    static final String EXTRA_ACCESS_TOKEN = "access_token";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getSharedPreferences("spotify_auth", MODE_PRIVATE);
        String token = prefs.getString(EXTRA_ACCESS_TOKEN, null);
        // The token never expires, unlike the service's tokens.
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString(EXTRA_ACCESS_TOKEN, token).apply();
        }
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_ACCESS_TOKEN, token));
        finish();
    }
}
