/*
 * Converts between packed RGB colours and CIE xy chromaticity with a brightness. rgbToXY
 * gamma-expands each channel and applies a wide-gamut D65 matrix. It then normalises to x and y
 * and rounds them to four decimals. xyToRGB runs the reverse path: it rebuilds XYZ from brightness
 * and applies the inverse matrix. It gamma-encodes and scales so the strongest channel reaches
 * 255, clamps negatives, then packs the result with getIntFromRGB.
 */
package com.welrivex.helpers;

import android.graphics.Color;
import android.util.Log;

import java.util.Locale;

public class ColorUtils {

    /**
     * Alpha is ignored; only the red, green and blue bytes are read.
     */
    public static double[] rgbToXY(int rgb) {

        // Channels are scaled to 0..1, the range the gamma formula below expects.
        double red = Color.red(rgb) / 255f;
        double green = Color.green(rgb) / 255f;
        double blue = Color.blue(rgb) / 255f;

        // Gamma correction
        red = (red > 0.04045f) ? Math.pow((red + 0.055f) / (1.0f + 0.055f), 2.4f) : (red / 12.92f);
        // Every channel uses the same curve: above 0.04045 it is raised to 2.4 after offsetting,
        // and at or below it is divided by 12.92. For example, 0.5 becomes about 0.214.
        green = (green > 0.04045f) ? Math.pow((green + 0.055f) / (1.0f + 0.055f), 2.4f) : (green / 12.92f);
        blue = (blue > 0.04045f) ? Math.pow((blue + 0.055f) / (1.0f + 0.055f), 2.4f) : (blue / 12.92f);

        // Wide gamut conversion D65
        double X = red * 0.649926f + green * 0.103455f + blue * 0.197109f;
        double Y = red * 0.234327f + green * 0.743075f + blue * 0.022598f;
        double Z = red * 0.0f + green * 0.053077f + blue * 1.035763f;

        // x and y are shares of X+Y+Z, so they lie in 0..1; for pure black all three are 0 and
        // both come out NaN.
        double x = X / (X + Y + Z);
        double y = Y / (X + Y + Z);

        // Locale.US fixes a dot as the decimal separator, so Double.valueOf can parse the
        // formatted text in any device locale. 0.32768 becomes 0.3277.
        return new double[]{Double.valueOf(String.format(Locale.US, "%.4f", x)),
                Double.valueOf(String.format(Locale.US, "%.4f", y))};

    }

    public static int xyToRGB(final double x, final double y, int brightness) {
        double z = 1.0 - x - y;

        //Y is the brightness of the lamp (0 - 1.0)
        double Y = brightness / 255f;
        // Y/y scales x and z up to full tristimulus values. For example, brightness 255 gives Y =
        // 1, and x = y = 0.3 give X = 1.0 and Z ≈ 1.333.
        double X = (Y / y) * x;
        double Z = (Y / y) * z;

        // Inverse of the wide-gamut matrix in rgbToXY, giving linear RGB that may fall outside
        // 0..1.
        double red = X * 1.656492f - Y * 0.354851f - Z * 0.255038f;
        double green = -X * 0.707196f + Y * 1.655397f + Z * 0.036152f;
        double blue = X * 0.051713f - Y * 0.121364f + Z * 1.011530f;

        // Gamma encoding reverses rgbToXY: values at or below 0.0031308 are scaled by 12.92,
        // others raised to 1/2.4 and offset.
        if (red <= 0.0031308f)
            red = 12.92f * red;
        else
            red = (1.0f + 0.055f) * Math.pow(red, (1.0f / 2.4f)) - 0.055f;

        if (green <= 0.0031308f)
            green = 12.92f * green;
        else
            green = (1.0f + 0.055f) * Math.pow(green, (1.0f / 2.4f)) - 0.055f;

        if (blue <= 0.0031308f)
            blue = 12.92f * blue;
        else
            blue = (1.0f + 0.055f) * Math.pow(blue, (1.0f / 2.4f)) - 0.055f;

        //Set the maximum value of rgb to the highest
        double maxValue = Math.max(Math.max(red, green), blue);
        // Dividing by the largest channel makes it 1.0 before scaling. For example, 0.8, 0.4 and
        // 0.2 become 255, 127.5 and 63.75.
        red /= maxValue;
        green /= maxValue;
        blue /= maxValue;
        red *= 255;
        green *= 255;
        blue *= 255;

        // Negative channels from out-of-gamut xy points are clamped to 0 only after scaling.
        if (red < 0.0) {
            red = 0.0;
        }
        if (green < 0.0) {
            green = 0.0;
        }
        if (blue < 0.0) {
            blue = 0.0;
        }

        // Logs the final channel values under the tag "rgb" on every call.
        Log.i("rgb", red + " " + green + " " + blue);

        return getIntFromRGB((float) red, (float) green, (float) blue);

    }

    public static int getIntFromRGB(float r, float g, float b) {
        // Each channel is rounded and masked to one byte, with alpha fixed at 0xFF. For example,
        // 255, 127.5 and 63.75 pack to 0xFFFF8040, and a channel of 256 would wrap to 0.
        return (0xFF) << 24 | (Math.round(r) & 0xFF) << 16 | (Math.round(g) & 0xFF) << 8 | (Math.round(b) & 0xFF);
    }

}
