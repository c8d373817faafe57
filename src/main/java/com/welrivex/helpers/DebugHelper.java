/*
 * Shows a single-choice dialog of sample phrases and control keywords that feed the speech
 * recognizer as if they had been heard.
 */
package com.welrivex.helpers;

import android.app.AlertDialog;
import android.content.Context;

import com.welrivex.R;
import com.welrivex.activities.MainActivity;
import com.welrivex.services.CoreService;

import java.util.Arrays;

public class DebugHelper {

    /**
     * Three entries are control keywords handled specially below; "SHOW LOGS" is a fourth. Every
     * other entry is sent verbatim to the recognizer.
     */
    private static String[] spotifyCommands = new String[]{
            "buy_premium_now",
            "like_app",
            "start_tutorial",
            "Cześć",
            "Jak masz na imię",
            "Co to jest komputer",
            "Play ortalion",
            "Play europa album",
            "Play taco hamingway artist",
            "Play sbx playlist",
            "Connect to spotify",
            "Next track",
            "Next song",
            "Next",
            "Previous track",
            "Previous song",
            "Pause",
            "Resume",
            "Pause spotify",
            "Stop music",
            "Stop spotify",
            "SHOW LOGS"
    };

    public static void SpotifyCommandHelper(Context context) {
        new AlertDialog.Builder(context).setSingleChoiceItems(spotifyCommands , -1, (dialog, which) -> {
                    dialog.dismiss();
                    // "SHOW LOGS" and "buy_premium_now" return early, so their labels never reach
                    // the recognizer.
                    if ("SHOW LOGS".equals(spotifyCommands[which])) {
                        Alerts.logs(context);
                        return;
                    }
                    if ("buy_premium_now".equals(spotifyCommands[which])) {
                        AlertPremiumNow.show(MainActivity.self, R.string.spotify_require_premium, R.string.smart_home, (open) -> {
                        });
                        return;
                    }
                    // Unlike the two cases above, "like_app" and "start_tutorial" do not return.
                    // After their own action, their label is also passed to the recognizer on the
                    // last line.
                    if ("like_app".equals(spotifyCommands[which])) {
                        Alerts.likeApp(context, () -> {
                        }, true);
                    }
                    if ("start_tutorial".equals(spotifyCommands[which])) {
                        CoreService.stopListenForce();
                        MainActivity.self.initialTutorialSpeech();
                    }
                    // Wraps the chosen phrase as a one-element list of recognition results. This
                    // requires CoreService.self and its recognizer to already exist.
                    CoreService.self.recognizer.onVisionUnderstand(Arrays.asList(spotifyCommands[which]));
                }
        ).show();
    }
}
