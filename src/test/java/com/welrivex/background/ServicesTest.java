/*
 * Checks how the core service behaves over its lifetime: the foreground notification, the power
 * switch confirmation dialog, whether removing the task or a system stop ends the service, the
 * listening watchdog, and volume keys pressed while it speaks. The watchdog reads the JDK clock,
 * so those tests sleep real time before pass() moves the host's clock to let a round run. Helpers
 * start the app through the language choice, reach the latest recogniser's shadow and build
 * recognition results.
 */
package com.welrivex.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.widget.Switch;

import com.ralvovio.framework.FD;
import com.welrivex.AppTest;
import com.welrivex.Vision;
import com.welrivex.services.CoreService;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class ServicesTest extends AppTest {

    @Test
    public void serviceEndsWithTheTaskUnlessInPowerMode() {
        start();
        Notification notification = shadowOf(CoreService.self).getLastForegroundNotification();
        assertEquals("Waiting for your command", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Turning power mode on asks first: button2 declines and leaves the switch off, and
        // button1 then confirms it.
        host.tap("powerSwitch");
        host.tap("button2");
        assertFalse(((Switch) host.find("powerSwitch")).isChecked());
        host.tap("powerSwitch");
        host.tap("button1");
        // With power mode on, removing the task leaves the service running.
        host.removeTask();
        CoreService service = CoreService.self;
        assertNotNull(service);
        // stopped by the system, it is started again
        host.kill(CoreService.class);
        assertNotNull(CoreService.self);
        assertNotSame(service, CoreService.self);

        // After a restart, one more tap of the switch leaves power mode off, and removing the task
        // then ends both the service and the activity.
        host.start();
        host.tap("powerSwitch");
        host.removeTask();
        assertNull(CoreService.self);
        assertNull(host.activity());
    }

    @Test
    public void watchdogKeepsItsRoundsAfterListeningWasHeld() throws Exception {
        start();
        // held, as while Spotify plays or a tutorial card speaks
        CoreService.stopListenForce();
        // Listening stays held for 5 s of host time before it is resumed.
        host.pass(Duration.ofSeconds(5));
        CoreService.listenForce();
        // only a partial result is heard: 2 s on (the JDK clock), the watchdog takes it as said
        recognizer().triggerOnPartialResults(heard("what time is it"));
        // Sleeping 2.1 s goes just past the 2 s the watchdog measures on the JDK clock, and the
        // following pass lets one of its rounds act on the partial result.
        Thread.sleep(2100);
        host.pass(Duration.ofSeconds(4));
        assertTrue(host.drain().stream().anyMatch(e -> e.startsWith("says: It's")));
    }

    @Test
    public void watchdogEndsWithTheServiceTheSystemStopped() throws Exception {
        start();
        host.settleUntil(host::listening);
        host.kill(CoreService.class);
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        // nothing heard for 10 s (the JDK clock): no round of the destroyed service's watchdog
        // makes a new recogniser
        Thread.sleep(10100);
        host.pass(Duration.ofSeconds(5));
        assertSame(recognizer, ShadowSpeechRecognizer.getLatestSpeechRecognizer());
    }

    @Test
    public void volumeKeysWhileItSpeaksSetItsSpeechVolume() {
        start();
        recognizer().triggerOnResults(heard("what time is it"));
        // the host's speech ends at once: the keys are pressed between its start and end
        for (int i = 0; i < 100 && !Vision.isTalking(); i++) {
            ShadowSystemClock.advanceBy(ShadowChoreographer.getFrameDelay()); // a frame is due
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Six volume steps pressed during speech are stored as speech_volume "4".
        host.volume(6);
        assertEquals("4", FD.prefs().get("speech_volume"));
    }

    private void start() {
        host.start();
        host.pick("English");
        host.tap("button1");
    }

    private static ShadowSpeechRecognizer recognizer() {
        return Shadow.extract(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
    }

    private static Bundle heard(String phrase) {
        // putStringArrayList takes an ArrayList, so the phrase is copied out of the immutable
        // List.of.
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of(phrase)));
        return results;
    }
}
