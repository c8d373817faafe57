package com.welrivex.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.ralvovio.framework.FD;
import com.welrivex.AppTest;
import com.welrivex.Vision;
import com.welrivex.activities.ActivatePremiumActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

public class PromptsTest extends AppTest {

    /**
     * Clears the backend promotion so one that was set here does not reach a later test's sync.
     */
    @After
    public void endPromotion() {
        standin.Servers.backend.setPromotion(null);
    }

    @Test
    public void specialOfferAfterASyncThenTheRatingPromptOnce() throws Exception {
        standin.Servers.backend.setPromotion(promotion(20, Duration.ofDays(2)));
        host.start();
        host.pick("English");
        host.tap("button1");
        // Three minutes of host time lets the sync after launch reach the backend (SyncTest pins
        // it between two and three minutes), and settleUntil then waits until that sync has set
        // promotion_popup.
        host.pass(Duration.ofMinutes(3));
        assertTrue(host.settleUntil(() -> FD.prefs().is("promotion_popup", false)));
        host.say("what time is it");
        // The offer shows on the next dialog chance with a -20% cut, and a two-day promotion
        // already a little under way counts down from 1d 23h with minutes and seconds.
        assertTrue(host.drain().stream().anyMatch(e -> e.matches("dialog: .*Special offer \\| -20% \\| .* \\| 1d 23h \\d+m \\d+s \\| .*")));
        host.tap("buttonShop");
        assertTrue(host.activity() instanceof ActivatePremiumActivity);
        host.back();

        // the app has run 5 minutes (the JDK clock, which the host doesn't move)
        FD.prefs().set("start_time", String.valueOf(System.currentTimeMillis() - 300_000));
        host.say("what day is it");
        // With start_time five minutes back, the next command brings the rating prompt.
        assertTrue(host.drain().stream().anyMatch(e -> e.startsWith("dialog: Do you like")));
        host.tap("button1");
        host.say("what time is it");
        // After answering the prompt, a further command brings no dialog at all, so the prompt is
        // shown only once.
        assertFalse(host.drain().stream().anyMatch(e -> e.startsWith("dialog:")));
    }

    @Test
    public void ratingThresholds() {
        FD.prefs().set("start_time", String.valueOf(System.currentTimeMillis()));
        // With start_time set to now, the five-minute rule is not met, so only the action count
        // can trigger: 19 is one short and the increment to 20 triggers.
        FD.prefs().set("action_count", 19);
        assertFalse(Vision.rateAlertByActions());
        Vision.incrementAlertByActions();
        assertTrue(Vision.rateAlertByActions());
        // Once the prompt is marked done, the count no longer triggers it.
        Vision.doneAlertByActions();
        assertFalse(Vision.rateAlertByActions());

        // speech counts 7 actions, once rating is allowed (after the tutorial)
        Vision.resetRateActions();
        Vision.incrementAlertBySpeech();
        // Before canRateApp(true), speech adds nothing: the count stays 0.
        assertEquals(0, (int) FD.prefs().get("action_count", 0));
        Vision.canRateApp(true);
        Vision.incrementAlertBySpeech();
        Vision.incrementAlertBySpeech();
        assertFalse(Vision.rateAlertByActions());
        Vision.incrementAlertBySpeech();
        // Three spoken commands count 3 × 7 = 21, which reaches the threshold of 20; two give 14
        // and do not.
        assertTrue(Vision.rateAlertByActions());

        Vision.resetRateActions();
        FD.prefs().set("start_time", String.valueOf(System.currentTimeMillis() - 240_000));
        // With the count reset, four minutes of run time is not enough and five is; rate_app set
        // to true then suppresses the prompt regardless.
        assertFalse(Vision.rateAlertByActions());
        FD.prefs().set("start_time", String.valueOf(System.currentTimeMillis() - 300_000));
        assertTrue(Vision.rateAlertByActions());
        FD.prefs().set("rate_app", true);
        assertFalse(Vision.rateAlertByActions());
    }

    @Test
    public void promotionCountdownText() throws Exception {
        FD.prefs().set("promotionPriceCut", "20");
        // 90061 s is 86400 + 3600 + 60 + 1, so one of each unit; the seconds digit is left open
        // because the clock may tick while the value is produced.
        assertTrue(timeLeft(90061).matches("1d 1h 1m \\ds"));
        assertEquals("-20%", Vision.promotionPriceCut());
        // A zero day part is left out, while a zero minute part inside the text stays ("1h 0m").
        assertTrue(timeLeft(3601).matches("1h 0m \\ds"));
        assertTrue(timeLeft(61).matches("1m \\ds"));
        assertTrue(timeLeft(5).matches("\\ds"));

        // A promotion that ended a second ago is over: no cut text and no countdown value.
        FD.prefs().set("promotionTo", iso(Duration.ofSeconds(-1)));
        assertFalse(Vision.isPromotion());
        assertEquals("", Vision.promotionPriceCut());
        assertNull(Vision.promotionTimeLeft().getValue());
    }

    @Test
    public void trialDaysLeft() {
        // The literal string "null" stands for no trial: one can be started, and none is running.
        FD.prefs().set("endOfTrial", "null");
        assertTrue(Vision.canTrial());
        assertFalse(Vision.isTrial());

        FD.prefs().set("endOfTrial", iso(Duration.ofHours(36)));
        assertFalse(Vision.canTrial());
        assertTrue(Vision.isPremium());
        // An end 36 hours out counts as a premium trial with 1 day left; ends 12 days out and one
        // hour back both give 0, and the past one also ends premium.
        assertEquals(1, Vision.trialLeft());
        FD.prefs().set("endOfTrial", iso(Duration.ofDays(12)));
        assertEquals(0, Vision.trialLeft());
        FD.prefs().set("endOfTrial", iso(Duration.ofHours(-1)));
        assertFalse(Vision.isPremium());
        assertEquals(0, Vision.trialLeft());
    }

    /** The countdown's first text for a promotion ending that many seconds (to the second) from now. */
    private static String timeLeft(long seconds) throws InterruptedException {
        // The extra 500 ms keeps the whole-second count at the given value while the first text is
        // produced, matching the exact unit values the callers assert.
        FD.prefs().set("promotionTo", iso(Duration.ofMillis(seconds * 1000 + 500)));
        LiveData<String> left = Vision.promotionTimeLeft();
        // Waits up to 2 s (200 rounds of 10 ms), idling the main looper each round so that a value
        // posted to it is delivered to the LiveData.
        for (int i = 0; i < 200 && left.getValue() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return left.getValue();
    }

    /** A promotion as the backend sends it, from now for the given time. */
    static JSONObject promotion(int priceCut, Duration length) throws Exception {
        return new JSONObject().put("type", "promo").put("start_at", iso(Duration.ZERO))
                .put("end_at", iso(length)).put("price_cut", priceCut);
    }

    private static String iso(Duration fromNow) {
        // The Z pattern writes the default zone's offset, such as +0100, and drops the
        // milliseconds.
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(new Date(System.currentTimeMillis() + fromNow.toMillis()));
    }
}
