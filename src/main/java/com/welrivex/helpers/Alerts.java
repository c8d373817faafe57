/*
 * Static helpers that build AlertDialogs for messages, confirmations, text entry, rating prompts,
 * Spotify guidance and a log list, plus one that shows a help fragment. Most entry points first
 * treat the context as an Activity and return without showing anything if it is finishing. Callers
 * react through small listener types: ConfirmListener for Yes, and the AlertEditTextListener
 * subclasses, whose concrete type picks the positive button. likeApp remembers through the
 * "was_like_app" key of FD.prefs() whether it has asked before.
 */
package com.welrivex.helpers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.ralvovio.framework.FD;
import com.welrivex.R;
import com.welrivex.Vision;
import com.welrivex.activities.ActivatePremiumActivity;
import com.welrivex.activities.MainActivity;
import com.welrivex.activities.smart.SmartHomeActivity;

import java.util.Arrays;

@SuppressLint("InflateParams")
public class Alerts {

    /**
     * The context is cast to Activity, so a non-Activity context throws ClassCastException while
     * null returns quietly. The OK handler is empty; the tap just closes the dialog.
     */
    public static void info(Context context, int stringName) {
        Activity activity = (Activity) context;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.info)
                .setMessage(stringName)
                .setNegativeButton(R.string.ok, (dialogInterface, i) -> {
                })
                .show();
    }

    /**
     * Same guard and single OK button as info, but with the problem title.
     */
    public static void error(Context context, int stringName) {
        Activity activity = (Activity) context;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.problem)
                .setMessage(stringName)
                .setNegativeButton(R.string.ok, (dialogInterface, i) -> {
                })
                .show();
    }

    /**
     * Only Yes calls the listener, which must then be non-null; No only closes the dialog.
     */
    public static void confirm(Context context, int stringName, ConfirmListener listener) {
        Activity activity = (Activity) context;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.confirmation)
                .setMessage(stringName)
                .setPositiveButton(R.string.yes, (dialog, which) -> listener.onConfirm())
                .setNegativeButton(R.string.no, (dialogInterface, i) -> {
                })
                .show();
    }


    /**
     * Remembers the prompt, so after the first dialog later calls go straight to the rating page.
     */
    public static void likeApp(Context context, Runnable whatIf){
        likeApp(context,whatIf,false);
    }

    /**
     * With "was_like_app" false, the dialog is shown and the flag set; once true, a call goes
     * straight to Vision.openRateApp. For example, was = true with withoutRemember = true still
     * shows the dialog, while withoutRemember = false opens the rating page.
     */
    public static void likeApp(Context context, Runnable whatIf, boolean withoutRemember) {
        boolean was = FD.prefs().is("was_like_app", false);
        if (was && !withoutRemember) {
            Vision.openRateApp(context);
        } else {
            //prevent asking again if user got any result
            FD.prefs().set("was_like_app", true);

            // The flag is already stored before the dialog appears, and the dialog cannot be
            // cancelled, so the user must pick yes or no.
            View likeAppView = LayoutInflater.from(context)
                    .inflate(R.layout.alert_like_app, null, false);
            new AlertDialog.Builder(context)
                    .setView(likeAppView)
                    .setCancelable(false)
                    .setPositiveButton(R.string.yes_its_great, (dialog, which) -> Vision.openRateApp(context))
                    .setNegativeButton(R.string.no_dnot_like, (dialog, which) -> whatIf.run())
                    .show();
        }
    }

    private static void rate(Context context, Runnable whatIf) {
        View rateAppView = LayoutInflater.from(context)
                .inflate(R.layout.alert_rate_app, null, false);
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setView(rateAppView)
                .setCancelable(false)
                .setPositiveButton(R.string.rate, (dialog, which) -> Vision.openRateApp(context))
                .setNegativeButton(R.string.dont_rate, (dialog, which) -> whatIf.run())
                .show();


        // The two lowest stars record "rate_app" as true, close the dialog and show the
        // two_star_rate_info message instead of opening the rating page.
        for (View v: Arrays.<View>asList(rateAppView.findViewById(R.id.star1),rateAppView.findViewById(R.id.star2))){
            v.setOnClickListener(view -> {
                FD.prefs().set("rate_app",true);
                alertDialog.dismiss();
                Alerts.info(context, R.string.two_star_rate_info);
            });
        }

        // A click on the stars view opens the rating page and closes the dialog.
        rateAppView.findViewById(R.id.stars).setOnClickListener(view -> {
            Vision.openRateApp(context);
            alertDialog.dismiss();
        });

    }

    /**
     * Passes null text, so the field starts empty and only the hint shows.
     */
    public static void editText(Context context, int stringName, AlertEditTextListener listener) {
        editText(context, stringName, null, listener);
    }

    public static void editText(Context context, int stringName, String text, AlertEditTextListener listener) {
        View dialogView = LayoutInflater.from(context)
                .inflate(R.layout.alert_edit_text, null, false);
        EditText editText = dialogView.findViewById(R.id.editText);
        // The hint is chosen from the title resource, so room dialogs show a room name hint.
        editText.setHint(getHintByTitle(stringName));
        editText.setText(text);
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(stringName)
                .setView(dialogView)
                .setCancelable(false);

        // The listener type decides the positive button: an add listener gets Add and an edit
        // listener gets Save. A base listener gets only Cancel.
        if(listener instanceof AddAlertEditTextListener){
            builder.setPositiveButton(R.string.add, (dialog, which) ->
                    ((AddAlertEditTextListener)listener).onAdd(editText.getText().toString()));
        }

        if(listener instanceof EditAlertEditTextListener){
            builder.setPositiveButton(R.string.save, (dialog, which) ->
                    ((EditAlertEditTextListener)listener).onSave(editText.getText().toString()));
        }

        // onCancel does nothing unless a subclass overrides it.
        builder.setNegativeButton(R.string.cancel, (dialog, which) ->
                listener.onCancel())
                .show();
    }

    /**
     * Base for text-entry callbacks; subclasses add the positive action that editText wires to a
     * button.
     */
    public static abstract class  AlertEditTextListener {
        void onCancel() {

        }
    };
    public static abstract class AddAlertEditTextListener extends AlertEditTextListener {
        public abstract void onAdd(String message);
    }



    public static abstract class EditAlertEditTextListener extends AlertEditTextListener  {
        public abstract void onSave(String message);
    }

    public static void installSpotify(Context context) {
        Activity activity = (Activity) context;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.info)
                .setMessage(R.string.do_not_have_spotify)
                .setNegativeButton(R.string.install, (dialog, which) ->
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=com.spotify.music"))))
                .show();
    }

    /**
     * getLaunchIntentForPackage returns null when Spotify is not installed; then the button only
     * closes the dialog.
     */
    public static void loginSpotify(Context context) {
        Activity activity = (Activity) context;
        if (activity == null || activity.isFinishing()) {
            return;
        }

        new AlertDialog.Builder(context)
                .setTitle(R.string.info)
                .setMessage(R.string.spotify_need_login)
                .setNegativeButton(R.string.go_to_spotify, (dialog, which) -> {
                    Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.spotify.music");
                    if (intent != null) {
                        context.startActivity(intent);
                    }

                })
                .show();
    }

    /**
     * instanceof rejects null and non-Activity contexts quietly, where info-style helpers would
     * throw on the cast.
     */
    public static void premiumSpotify(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.info)
                .setMessage(R.string.spotify_need_premium)
                .setNegativeButton(R.string.activate_premium, (dialog, which) -> {
                    Intent intent = new Intent(context, ActivatePremiumActivity.class);
                    context.startActivity(intent);
                })
                .show();
    }

    /**
     * Go to Spotify launches the app if installed; Cancel only closes the dialog.
     */
    public static void disconnectSpotify(Context context){
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.info)
                .setMessage(R.string.spotify_disconnect_steps)
                .setPositiveButton(R.string.go_to_spotify, (dialog, which) -> {
                    Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.spotify.music");
                    if (intent != null) {
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {

                })
                .show();
    }

    /**
     * Adds the Spotify HelpFragment into the container that matches the activity type. Other
     * activity types get nothing, and an activity that is not an AppCompatActivity throws on the
     * cast.
     */
    public static void showSpotifyHelp(Activity activity){
        if(activity != null && !activity.isFinishing()){
            AppCompatActivity compatActivity = (AppCompatActivity) activity;
            HelpFragment helpFragment = HelpFragment.getInstance("spotify", true);
            if(helpFragment != null && compatActivity != null){
                // -1 marks that no container was found; only MainActivity and SmartHomeActivity
                // set a real id.
                int id = -1;
                if (activity instanceof MainActivity) {
                    id = R.id.main_container;
                }
                if (activity instanceof SmartHomeActivity){
                   id = R.id.fragmentContainer;
                }

                if(id!= -1){
                    // The fragment is added over the current content, not swapped in, and put on
                    // the back stack so Back removes it.
                    compatActivity.getSupportFragmentManager().beginTransaction().add(id, helpFragment).addToBackStack("").commit();
                }
            }
        }
    }

    /**
     * Lists each entry from Vision.getLogs() as a row using alert_logs_item; the row handler is
     * empty, so a tap only closes the dialog.
     */
    public static void logs(Context context) {
        new AlertDialog.Builder(context)
                .setAdapter(new ArrayAdapter<>(context, R.layout.alert_logs_item,
                        Vision.getLogs()), (dialog, which) -> {

                })
                .show();
    }


    /**
     * Room add and edit titles map to room_name_hint; every other title gets R.string.empty.
     */
    private static int getHintByTitle(int stringName){
        if (stringName == R.string.add_room || stringName == R.string.edit_room) {
            return R.string.room_name_hint;
        }
        return R.string.empty;
    }



    public interface ConfirmListener {
        void onConfirm();
    }
}
