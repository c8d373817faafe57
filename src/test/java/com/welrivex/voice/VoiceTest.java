package com.welrivex.voice;

import static org.junit.Assert.fail;

import android.view.View;

import com.welrivex.AppTest;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as a user does and talks to it; what the app does in reply (stand-in servers
 * answer on their own threads) is awaited.
 */
abstract class VoiceTest extends AppTest {
    private final List<String> events = new ArrayList<>();

    /** Starts a fresh install, picks the language on the first-run dialog and waits for its state. */
    void start(String language) {
        host.start();
        await(() -> host.openDialog() != null);
        host.pick(language);
        host.tap("button1");
        await(() -> host.find("loaderView").getVisibility() == View.GONE);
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
