/*
 * Runs a fresh install through the host from AppTest and checks the state it reaches: the host
 * starts the app, the language dialog is answered with English, and then the test asserts that the
 * main screen shows with its loader hidden, that definitions were stored, that the name trigger
 * reads "Vision", that the core service posted a foreground notification and that the latest
 * speech recogniser was handed an intent.
 */
package com.welrivex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.welrivex.activities.MainActivity;
import com.welrivex.models.Definition;
import com.welrivex.models.NameTrigger;
import com.welrivex.services.CoreService;
import com.reactiveandroid.query.Select;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSpeechRecognizer;

public class StartTest extends AppTest {

    @Test
    public void freshInstallLoadsItsStateAndListens() {
        host.start();
        // first run: microphone granted, then the language is chosen
        host.pick("English");
        host.tap("button1");

        assertTrue(host.activity() instanceof MainActivity);
        assertEquals(View.GONE, host.find("loaderView").getVisibility());
        // commands.json imported, state from device/start synced
        assertTrue(Select.from(Definition.class).count() > 0);
        assertEquals("Vision", NameTrigger.get().getName());
        // the service runs in the foreground and the recogniser listens
        assertNotNull(shadowOf(CoreService.self).getLastForegroundNotification());
        // Having a last intent means listening was actually started on the recogniser, not just
        // that one was created.
        ShadowSpeechRecognizer recognizer = Shadow.extract(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        assertNotNull(recognizer.getLastRecognizerIntent());
    }
}
