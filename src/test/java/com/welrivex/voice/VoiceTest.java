package com.welrivex.voice;

import static org.junit.Assert.fail;

import com.ralvovio.framework.FD;
import com.welrivex.AppTest;
import com.welrivex.Vision;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as a user does and talks to it; what the app does in reply (stand-in servers
 * answer on their own threads) is awaited.
 */
abstract class VoiceTest extends AppTest {
    private final List<String> events = new ArrayList<>();

    /** English is picked on the first-run language dialog; Polish was chosen on an earlier run. */
    void start(boolean polish) {
        if (polish) {
            FD.prefs().set("voice_lang", 1);
            Vision.setLocale(host.app);
        }
        host.start();
        if (!polish) {
            await(() -> host.openDialog() != null);
            host.pick("English");
            host.tap("button1");
        }
        host.drain();
    }

    /** Says a phrase, more than a second after the last one (the app drops results closer than that). */
    void say(String phrase) throws InterruptedException {
        Thread.sleep(1100);
        events.clear();
        host.say(phrase);
    }

    /** Waits until the app has said, shown or started something holding this text. */
    void expect(String text) {
        await(() -> {
            events.addAll(host.drain());
            return events.stream().anyMatch(event -> event.contains(text));
        });
    }

    void await(BooleanSupplier done) {
        for (int i = 0; i < 60; i++) {
            if (done.getAsBoolean()) {
                return;
            }
            host.settle(200);
        }
        fail(String.valueOf(events));
    }
}
