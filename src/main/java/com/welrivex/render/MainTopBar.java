/*
 * Runs a screen's top bar: a clock, a menu button and a mute toggle. The clock reschedules itself
 * on a handler every 30 s while the activity is alive. The menu button forwards clicks only when
 * the host is MainActivity. The mute button flips the global mute flag that CoreService keeps in
 * preferences and shows the matching icon.
 */
package com.welrivex.render;

import android.app.Activity;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrivex.R;
import com.welrivex.Vision;
import com.welrivex.activities.MainActivity;
import com.welrivex.services.CoreService;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class MainTopBar {

    private final Activity activity;
    private final TextView currentTime;
    private final ImageView menuIcon, muteIcon;
    private final Handler handler = new Handler();

    public MainTopBar(Activity activity) {
        this.activity = activity;
        currentTime = activity.findViewById(R.id.currentTime);
        menuIcon = activity.findViewById(R.id.menuIcon);
        muteIcon = activity.findViewById(R.id.muteIcon);

        refreshCurrentTime();

        menuIcon.setOnClickListener(v -> {
            if (activity instanceof MainActivity)
                ((MainActivity)activity).menuClick(v);
        });

        muteIcon.setImageResource(CoreService.isMutedGlobally()
                ? R.drawable.ic_volume_off
                : R.drawable.ic_volume_on);

        // The icon is chosen from the state before the flip, so it ends up showing the new state.
        // If the app is muted now, the icon switches to volume-on and then the flag becomes false.
        muteIcon.setOnClickListener(v -> {
            muteIcon.setImageResource(CoreService.isMutedGlobally()
                    ? R.drawable.ic_volume_on
                    : R.drawable.ic_volume_off);

            CoreService.muteGlobally(!CoreService.isMutedGlobally());
        });
    }

    /**
     * Updates the clock and reschedules itself every 30 s until the screen is destroyed; minute
     * changes can lag by up to that much.
     */
    private void refreshCurrentTime() {
        // The loop ends on the first run after the activity is destroyed. A missing clock view
        // stops it at once.
        if (currentTime == null || activity.isDestroyed())
            return;

        Calendar calendar = Calendar.getInstance();
        // HH:mm always gives 24-hour time; the locale only affects how the digits are written.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
        currentTime.setText(sdf.format(calendar.getTime()));

        handler.postDelayed(this::refreshCurrentTime, 30 * 1000);
    }

    /**
     * The icons are coloured through Vision.colorElement; the color argument only sets the clock
     * text.
     */
    public void setStyle(int color) {
        Vision.colorElement(menuIcon);
        Vision.colorElement(muteIcon);
        currentTime.setTextColor(color);
    }
}
