/*
 * Checks the premium screen's refusals: the store and share flows are cancelled, the typed and
 * scanned codes are unknown to the backend, and the trial is reported as used, so neither premium
 * flag ends up set. It also checks that the shortcutSpotify view without premium offers a purchase
 * once a minute has passed. Last, it checks how the trial button follows the endOfTrial
 * preference, each time on a freshly built ActivatePremiumActivity.
 */
package com.welrivex.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ralvovio.framework.FD;
import com.welrivex.Vision;
import com.welrivex.activities.ActivatePremiumActivity;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PremiumScreenTest extends ScreenTest {

    @Test
    public void everyWayToPremiumIsRefused() {
        openPanel();
        host.pick("Activate premium now");
        assertEquals("$1.99", ((TextView) host.find("premium_smart").findViewWithTag("price")).getText().toString());
        assertEquals("$1.99 or share", ((TextView) host.find("premium_todo").findViewWithTag("price")).getText().toString());
        // the store: the user cancels; share: the user cancels
        host.tap("buyButtonParent");
        host.tap("premium_todo");
        host.tap("facebook_share");
        // Drains the events from the cancelled flows, so the dialog checks below see only their
        // own.
        host.drain();

        host.tap("activateButton");
        host.pick("Type the code");
        host.type("input", "ABCD-1234");
        host.tap("button1");
        host.settleUntil(() -> host.openDialog() != null);
        assertTrue(host.drain().contains("dialog: Information | Unknown code. | OK"));
        host.tap("button1");
        host.tap("activateButton");
        host.pick("Scan");
        // host.answer hands the scanner's result back as RESULT_OK, with the scanned text in
        // SCAN_RESULT.
        host.answer(Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "QR-5678"));
        host.settleUntil(() -> host.openDialog() != null);
        assertTrue(host.drain().contains("dialog: Information | Unknown code. | OK"));
        host.tap("button1");
        host.tap("trialButton");
        host.settleUntil(() -> host.openDialog() != null);
        assertTrue(host.drain().contains("dialog: Information | The free trial was already used on this device. | OK"));
        assertFalse(Vision.isPremium() || Vision.isPremiumTodo());
    }

    @Test
    public void spotifyWithoutPremiumOffersItAfterAMinute() {
        start();
        host.tap("shortcutSpotify");
        // Waits until a track name is shown, then runs the main looper one second past a minute so
        // the offer comes due.
        host.settleUntil(() -> ((TextView) host.find("spotifyTrackName")).length() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        host.settle();
        // The dialog's title, its options with their prices, and Cancel are joined with | in one
        // event.
        assertTrue(host.drain().contains("dialog: Spotify control needs premium | Unlock Smart home | $1.99 | Buy this option | $1.99 | Buy full premium | Cancel"));
        // the store: the user cancels
        host.tap("fullButton");
        assertFalse(Vision.isPremium());
    }

    @Test
    public void trialIsOfferedOrCountedDown() {
        assertEquals(View.VISIBLE, trialButton().getVisibility());
        // The date is written in the yyyy-MM-dd'T'HH:mm:ssZ pattern, three days and one hour
        // ahead, so the time spent before the screen reads it still leaves 3 whole days.
        FD.prefs().set("endOfTrial", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                .format(new Date(System.currentTimeMillis() + Duration.ofDays(3).plusHours(1).toMillis())));
        assertEquals("Free trial: 3 days left", ((TextView) trialButton().findViewById(com.welrivex.R.id.trialText)).getText().toString());
        // A date in the past hides the button altogether.
        FD.prefs().set("endOfTrial", "2000-01-01T00:00:00+0000");
        assertEquals(View.GONE, trialButton().getVisibility());
    }

    private View trialButton() {
        // A new activity on each call, so each check reads the preference as it stands when the
        // screen is set up.
        Activity premium = Robolectric.buildActivity(ActivatePremiumActivity.class).setup().get();
        return premium.findViewById(com.welrivex.R.id.trialButton);
    }
}
