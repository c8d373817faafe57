package com.welrivex;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.speech.tts.Voice;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ralvovio.framework.FD;
import com.welrivex.services.CoreService;
import com.welrivex.speech.Speaker;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The app's language, voice and device settings, kept in the framework prefs. Pref voice_lang is
 * 0 for English, 1 for Polish and -1 (or absent) while none was chosen, which counts as English.
 */
public class Config {
    private static final String TAG = "Vision";

    /**
     * Throws while the framework is not initialised yet (Vision.setLocale retries after init).
     */
    public static Locale locale() {
        return localeByVoiceLang(currentVoiceLang());
    }

    public static void firstInit() {
        // This runs only while the key is absent, so a language once chosen is never overwritten.
        if (FD.prefs().get("voice_lang") == null) {
            FD.prefs().set("voice_lang", -1);
        }
    }

    public static Speaker.VoiceLang currentVoiceLang() {
        // Any value but 1 gives English, including -1 and a missing key. Non-numeric text throws.
        return FD.prefs().get("voice_lang", -1) == 1 ? Speaker.VoiceLang.PL : Speaker.VoiceLang.EN;
    }

    public static Locale localeByVoiceLang(Speaker.VoiceLang voiceLang) {
        return voiceLang == Speaker.VoiceLang.PL ? new Locale("pl", "PL") : Locale.US;
    }

    /**
     * The TTS voice chosen for the language, or null while none was chosen.
     */
    public static String voiceNameByLang(Speaker.VoiceLang voiceLang) {
        // Voices are keyed per language, e.g. voice_name_PL, so each language keeps its own voice.
        return FD.prefs().get("voice_name_" + voiceLang.name());
    }

    public static void setVoiceName(String name) {
        // The voice is saved under the current language. A null name removes the choice.
        FD.prefs().set("voice_name_" + currentVoiceLang().name(), name);
    }

    /**
     * Gives the running assistant's speaker the chosen voice.
     */
    public static void setupVoice() {
        Speaker speaker = CoreService.getSpeaker();
        if (speaker != null) {
            speaker.setVoice(currentVoiceLang());
        }
    }

    /**
     * Applies the language to the resources, the recogniser and the speaker.
     */
    public static void setupLang(Context context, Speaker.VoiceLang voiceLang) {
        Locale locale = localeByVoiceLang(voiceLang);
        Vision.setLocale(context, locale);
        Vision.setLocale(context.getApplicationContext(), locale);
        // The service may not be running, and then only the resources and the speaker are updated.
        if (CoreService.self != null) {
            CoreService.self.recognizer.setLang();
        }
        Speaker speaker = CoreService.getSpeaker();
        if (speaker != null) {
            speaker.setupLanguage(voiceLang);
        }
    }

    public static Set<Voice> voices(Locale locale) {
        Speaker speaker = CoreService.getSpeaker();
        // This never returns null: it gives an empty set while there is no speaker.
        return speaker == null ? new HashSet<>() : speaker.voices(locale);
    }

    public static float dpToPx(float dp, Context context) {
        // For example, 8dp at density 2.0 is 16px.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static void hideKeyboard(Context context, View view) {
        // Without a context or a view this quietly does nothing.
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void log(String text) {
        Log.d(TAG, text);
    }

    /**
     * Sub-devices (app_mode 1) and remote devices (app_mode 2) call the backend as sub-devices.
     */
    public static boolean isSubDevice() {
        String mode = FD.prefs().get("app_mode");
        // Any other value, or none, means the main device.
        return "1".equals(mode) || "2".equals(mode);
    }

    public static String getDeviceName() {
        String model = Build.MODEL;
        // This avoids naming the maker twice. The check is case-sensitive: model "ABC 10" with
        // maker "ABC" stays "ABC 10".
        return model.startsWith(Build.MANUFACTURER) ? model : Build.MANUFACTURER + " " + model;
    }

    public static int adjustAlpha(int color, float factor) {
        // For example, factor 0.5 on an opaque color (alpha 255) gives alpha 128 after rounding.
        int alpha = Math.round(Color.alpha(color) * factor);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null while no network is active.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
