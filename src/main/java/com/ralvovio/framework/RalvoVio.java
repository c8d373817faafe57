/*
 * Holds one application-wide Context set by init() and hands out small helpers that act on it: a
 * Prefs wrapper over the private "ralvovio" SharedPreferences, a ViewFinder over one activity, a
 * JsonBuilder that assembles SubJson pairs, and a Screen that reports the display height. init()
 * must run first. prefs() checks this and throws otherwise, while toast() and Screen.height() also
 * read the static context and need it set. Each accessor builds a new helper on every call, so a
 * helper holds nothing beyond what it wraps.
 */
package com.ralvovio.framework;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.ralvovio.framework.helpers.SubJson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Framework entry point: preferences, view lookup, JSON building, screen size, toasts and the
 * error log, all on the context given to init(). Used through its short name FD.
 */
public class RalvoVio {

    private static final String TAG = "RalvoVio";

    /**
     * Set only by init() and null until then; prefs(), toast() and Screen.height() all depend on
     * it.
     */
    private static Context context;

    /**
     * May be called again; the application context of the last call is kept.
     */
    public static void init(Context ctx) {
        Context app = ctx.getApplicationContext();
        // Keeps the application context so the static field does not hold an activity; falls back
        // to ctx when getApplicationContext() returns null.
        context = app != null ? app : ctx;
    }

    /**
     * Throws IllegalStateException before init().
     */
    public static Prefs prefs() {
        if (context == null) {
            throw new IllegalStateException("RalvoVio.init was not called");
        }
        // Opens the same private file on every call; SharedPreferences for the same context and
        // name share one store, so separate Prefs instances see each other's writes.
        return new Prefs(context.getSharedPreferences("ralvovio", Context.MODE_PRIVATE));
    }

    public static ViewFinder view(Activity activity) {
        return new ViewFinder(activity);
    }

    public static JsonBuilder json() {
        return new JsonBuilder();
    }

    public static Screen screen() {
        return new Screen();
    }

    public static void toast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void e(Object error) {
        Log.e(TAG, String.valueOf(error));
    }

    /**
     * Every value is stored as text; setting a null String removes the key.
     */
    public static class Prefs {
        private final SharedPreferences preferences;

        Prefs(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        public String get(String key) {
            return preferences.getString(key, null);
        }

        public String get(String key, String def) {
            return preferences.getString(key, def);
        }

        public int get(String key, int def) {
            String value = get(key);
            // The default is used only when the key is absent; stored text that is not an integer,
            // such as "abc", makes parseInt throw NumberFormatException.
            return value == null ? def : Integer.parseInt(value);
        }

        public int getInt(String key) {
            return get(key, 0);
        }

        public boolean is(String key, boolean def) {
            String value = get(key);
            // Boolean.parseBoolean gives true only for "true" in any case, so other stored text
            // reads as false rather than as def.
            return value == null ? def : Boolean.parseBoolean(value);
        }

        public void set(String key, String value) {
            if (value == null) {
                // apply() writes to disk in the background, but the in-memory value changes at
                // once, so a following get sees it.
                preferences.edit().remove(key).apply();
            } else {
                preferences.edit().putString(key, value).apply();
            }
        }

        /**
         * Stored as "true" or "false", which is() reads back.
         */
        public void set(String key, boolean value) {
            set(key, String.valueOf(value));
        }

        /**
         * Stored as decimal text, for example 42 becomes "42", which get(key, int) parses back.
         */
        public void set(String key, int value) {
            set(key, String.valueOf(value));
        }
    }

    public static class ViewFinder {
        private final Activity activity;

        ViewFinder(Activity activity) {
            this.activity = activity;
        }

        public <T extends View> T get(int id) {
            // The caller's variable type fixes T; a view of another type throws ClassCastException
            // at the assignment, and an id not in the layout gives null.
            return activity.findViewById(id);
        }
    }

    public static class JsonBuilder {
        public JSONObject build(SubJson... parts) {
            JSONObject json = new JSONObject();
            try {
                for (SubJson part : parts) {
                    // A null value becomes JSONObject.NULL so the key is still written; a repeated
                    // key overwrites the earlier value.
                    json.put(part.key, part.value == null ? JSONObject.NULL : part.value);
                }
            } catch (JSONException e) {
                // A failing put, for example on a null key or a non-finite number, ends the loop,
                // and the partly filled object is still returned.
                e(e);
            }
            return json;
        }
    }

    public static class Screen {
        public int height() {
            // Height in pixels as the current resources report it, so it can differ between
            // orientations.
            return context.getResources().getDisplayMetrics().heightPixels;
        }
    }
}
