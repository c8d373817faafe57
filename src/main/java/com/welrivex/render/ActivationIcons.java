/*
 * Shows the recognition state by tinting one icon on the activity, and passes that state on to the
 * main screen. The constructor must run first: it stores the activity and the icon in static
 * fields, and until then recognitionStatus only logs and returns. Each update runs on the UI
 * thread, resets the icon's background and tints it with the colour picked by getResByState.
 */
package com.welrivex.render;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.Log;
import android.view.View;

import com.welrivex.Config;
import com.welrivex.R;
import com.welrivex.activities.MainActivity;

/**
 * Control icons displaying states of recognition
 */
public class ActivationIcons {

    private static Activity activity;

    private static View recognizerIcon;

    public ActivationIcons(Activity activity) {
        ActivationIcons.activity = activity;

        recognizerIcon = activity.findViewById(R.id.recognizeIcon);
    }

    /**
     * Updates recording icon
     *
     * @param status recognition status to display
     */
    public static void recognitionStatus(IconStatus status) {

        if (activity == null) {
            Log.i("recognitionStatus", "errr");
            return;
        }

        Log.i("recognitionStatus", "" + activity);
        activity.runOnUiThread(() -> {
            // The grey dot is set as the background again on each update, before any colour filter
            // is applied to it.
            recognizerIcon.setBackgroundResource(R.drawable.dot_grey);

            recognizerIcon.getBackground().setColorFilter(getResByState(status), PorterDuff.Mode.SRC_ATOP);

            if (MainActivity.self != null) {
                MainActivity.self.conversationStatus(status);
            }

        });
    }

    private static int getResByState(IconStatus status) {
        switch (status) {
            case READY:
                return Color.parseColor("#666666");
            case PENDING:
                // PENDING uses the accent colour at half alpha, WORKING uses the full accent
                // colour, and READY uses a fixed grey.
                return Config.adjustAlpha(MainActivity.accentColor, 0.5f);
            case WORKING:
                return MainActivity.accentColor;
            default:
                return R.drawable.dot_grey;
        }
    }

    public enum IconStatus {
        READY, PENDING, WORKING
    }

}
