package com.welrivex.screens;

import android.provider.Settings;

import com.welrivex.AppTest;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.robolectric.annotation.Config;

/**
 * Screens on a phone, reached from the app's start as the user does: language chosen, then the
 * menu.
 */
@Config(qualifiers = "w360dp-h800dp")
abstract class ScreenTest extends AppTest {

    /**
     * waits for the language dialog, picks English, confirms with button1, then says each phrase.
     */
    void start(String... said) {
        host.start();
        host.settleUntil(() -> host.openDialog() != null);
        host.pick("English");
        host.tap("button1");
        for (String phrase : said) {
            host.say(phrase);
        }
    }

    void openPanel(String... said) {
        start(said);
        host.tap("menuIcon");
    }

    /** Settles until the screen has closed, as it does on the backend's reply. */
    void awaitClosed(Class<?> screen) {
        host.settleUntil(() -> !screen.isInstance(host.activity()));
    }

    /** What the backend stand-in holds for this device, as its device/start gives it. */
    JSONObject backend() throws Exception {
        return backend("GET", "v2/device/start");
    }

    /** Calls the backend stand-in as this device does; gives the reply's data. */
    JSONObject backend(String method, String path) throws Exception {
        // the device's ANDROID_ID is sent as X-device, the same identity the app uses.
        return backend(Settings.Secure.getString(host.app.getContentResolver(), Settings.Secure.ANDROID_ID), method, path, null);
    }

    /** Calls the backend stand-in as the given device, e.g. another phone, with an optional body. */
    static JSONObject backend(String device, String method, String path, JSONObject body) throws Exception {
        // the path is appended directly, so the welrivex.backend property must end in "/".
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("welrivex.backend") + path)
                .openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("X-device", device);
        // output is enabled only when there is a body to send.
        if (body != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // on an error status getInputStream throws, so a refused call fails the test; otherwise
        // the reply's "data" object is returned.
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
        }
    }
}
