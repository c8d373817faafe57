/*
 * Sends screen views, item views, selections and user properties to the FirebaseAnalytics instance
 * held by the Vision application object. The three event methods take the calling Activity and do
 * nothing when it is null. setUserProperty has no Activity argument and reaches the application
 * through MainActivity.self, so it does nothing until that static reference is set. Each call
 * casts the application to Vision, so these helpers require that class to be the app's
 * Application.
 */
package com.welrivex.helpers;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welrivex.Vision;
import com.welrivex.activities.MainActivity;

public class Track {

    public static void screen(Activity activity, String what) {
        if (activity == null) return;
        Vision App = (Vision) activity.getApplication();
        FirebaseAnalytics firebaseAnalytics = App.getFirebaseAnalytics();
        // Passing null as the class override lets Firebase take the screen class from the activity
        // itself.
        firebaseAnalytics.setCurrentScreen(activity, what, null);
    }

    public static void viewItem(Activity activity, String what) {
        if (activity == null) return;
        Vision App = (Vision) activity.getApplication();
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, what);
        FirebaseAnalytics firebaseAnalytics = App.getFirebaseAnalytics();
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
    }

    public static void action(Activity activity, String what) {
        if (activity == null) return;
        Vision App = (Vision) activity.getApplication();
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, what);
        FirebaseAnalytics firebaseAnalytics = App.getFirebaseAnalytics();
        // Same payload as viewItem, but logged as SELECT_CONTENT so actions are counted apart from
        // item views.
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    public static void setUserProperty(String key, String value) {
        if (MainActivity.self == null) return;
        Vision App = (Vision) MainActivity.self.getApplication();
        FirebaseAnalytics firebaseAnalytics = App.getFirebaseAnalytics();
        firebaseAnalytics.setUserProperty(key, value);
    }
}
