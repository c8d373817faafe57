/*
 * Null-tolerant helpers that tint, show, hide and query the activity's view with id R.id.loader.
 */
package com.welrivex.helpers;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.welrivex.R;
import com.welrivex.Vision;

public class Loader {

    public static void setup(Activity activity) {
        if (activity == null) return;
        ViewGroup loader = activity.findViewById(R.id.loader);
        // Recolours every child of the loader through Vision.colorAllChilds. Nothing happens if
        // the layout has no loader.
        if (loader != null) Vision.colorAllChilds(loader);
    }

    public static void show(Activity activity) {
        if (activity == null) return;
        View loader = activity.findViewById(R.id.loader);
        if (loader != null) loader.setVisibility(View.VISIBLE);
    }

    public static void hide(Activity activity) {
        if (activity == null) return;
        View loader = activity.findViewById(R.id.loader);
        if (loader != null) loader.setVisibility(View.GONE);
    }

    public static boolean isLoading(Activity activity) {
        if (activity == null) return false;
        // Unlike the other methods, this one does not check for a missing loader view.
        return activity.findViewById(R.id.loader).getVisibility() == View.VISIBLE;
    }

}
