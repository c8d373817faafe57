/*
 * Starts the tutorial set matching the hosting activity and reads tutorial completion flags stored
 * as booleans in the "vision_tutorials" preferences file. start() picks MainTutorials for
 * MainActivity, PanelTutorials for PanelActivity and BaseTutorials for any other activity; only
 * the first two receive createdAutomatically.
 */
package com.welrivex.modules;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.welrivex.activities.MainActivity;
import com.welrivex.activities.PanelActivity;
import com.welrivex.modules.tutorials.BaseTutorials;
import com.welrivex.modules.tutorials.MainTutorials;
import com.welrivex.modules.tutorials.PanelTutorials;

public class TutorialModule {
    private static final String TAG = "TutorialModule";

    public static final int TUTORIAL_REQUEST = 1213;
    private final Activity activity;
    private boolean createdAutomatically;

    public TutorialModule(Activity activity, boolean createdAutomatically) {
        this.activity = activity;
        this.createdAutomatically = createdAutomatically;
    }

    public void start() {
        if (activity instanceof MainActivity) {
            new MainTutorials(activity, createdAutomatically).start();
        } else {
            if (activity instanceof PanelActivity) {
                new PanelTutorials(activity, createdAutomatically).start();
            } else {
                new BaseTutorials(activity).start();
            }
        }
    }

    /**
     * Convenience form that uses the held activity as the context.
     */
    public boolean isComplete(String name) {
        return isComplete(activity, name);
    }

    /**
     * A name never written reads as false, so unknown tutorials count as not complete.
     */
    public static boolean isComplete(Context context, String name) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences("vision_tutorials", Context.MODE_PRIVATE);
        boolean status = sharedPreferences.getBoolean(name, false);
        return status;
    }

    /**
     * Removing every flag makes isComplete return false for all tutorials again.
     */
    public static void clear(Context context) {
        context.getSharedPreferences("vision_tutorials", Context.MODE_PRIVATE)
                .edit().clear().apply();
    }
}
