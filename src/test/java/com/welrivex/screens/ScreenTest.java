package com.welrivex.screens;

import android.provider.Settings;

import com.welrivex.AppTest;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Starts a fresh install to its main screen, and reads or changes what the backend stand-in holds
 * for a device, as that device.
 */
abstract class ScreenTest extends AppTest {

    void startMain() {
        host.start();
        host.settle(); // the language dialog follows the command import
        host.pick("English");
        host.tap("button1");
        host.settle(); // the loader closes 2 s after the data arrives
    }

    String deviceId() {
        return Settings.Secure.getString(host.app.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The data of the backend's reply to this call. */
    static JSONObject backend(String device, String method, String path, JSONObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("welrivex.backend") + "v1/" + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("X-device", device);
        if (body != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
    }
}
