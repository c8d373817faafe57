/*
 * Holds the four colours used to draw the face: accent, background, mouth and eye. There are two
 * presets, main and helpMode, and a style can also be built from server JSON.
 */
package com.welrivex.models;

import android.graphics.Color;

import org.json.JSONObject;

public class DeviceStyle {
    public static DeviceStyle main = new DeviceStyle(
            Color.parseColor("#a0daf8"),
            Color.parseColor("#000000"),
            Color.parseColor("#a0daf8"),
            Color.parseColor("#a0daf8")
    );

    public static DeviceStyle helpMode = new DeviceStyle(
            Color.parseColor("#FFFFFF"),
            Color.parseColor("#FF0000"),
            Color.parseColor("#FFFFFF"),
            Color.parseColor("#FFFFFF")
    );

    private final int accent;
    private final int bg;
    private final int mouth;
    private final int eye;

    public DeviceStyle(int accent, int bg, int mouth, int eye) {
        this.accent = accent;
        this.bg = bg;
        this.mouth = mouth;
        this.eye = eye;
    }

    /**
     * Each key must hold a colour string that Color.parseColor accepts, such as '#a0daf8'. A
     * missing key yields an empty string, which parseColor rejects with an exception.
     */
    public DeviceStyle(JSONObject json) {
        this.accent = Color.parseColor(json.optString("elementsColor"));
        this.bg = Color.parseColor(json.optString("background"));
        this.mouth = Color.parseColor(json.optString("mouthColor"));
        this.eye = Color.parseColor(json.optString("eyeColor"));
    }

    public int getAccent() {
        return accent;
    }

    public int getBg() {
        return bg;
    }

    public int getMouth() {
        return mouth;
    }

    public int getEye() {
        return eye;
    }

    /**
     * A white accent is returned as black, so helpMode's #FFFFFF accent comes back black, while
     * main's accent is returned unchanged.
     */
    public int getAccentWithoutWhite() {
        return (accent == Color.WHITE) ? Color.BLACK : accent;
    }

}
