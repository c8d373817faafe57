package com.welrivex.voice;

import static org.junit.Assert.fail;

import android.view.View;

import com.ralvovio.framework.FD;
import com.welrivex.AppTest;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Voice jobs: the user starts the app and talks to it; what the app does in reply is awaited
 * (the stand-in servers answer on their own threads, in real time).
 */
public abstract class VoiceTest extends AppTest {
    /**
     * What the app produced since the last say; heard keeps adding to it.
     */
    private final List<String> events = new ArrayList<>();

    /** Starts the app in the language chosen on an earlier start (0 English, 1 Polish). */
    protected void start(int language) {
        // Set before start so the app reads it while starting.
        FD.prefs().set("voice_lang", language);
        host.start();
        until(() -> host.find("loaderView").getVisibility() == View.GONE);
    }

    /** Starts a fresh install, picks the language on the first-run dialog and waits for its state. */
    protected void start(String language) {
        host.start();
        await(() -> host.openDialog() != null);
        host.pick(language);
        host.tap("button1");
        await(() -> host.find("loaderView").getVisibility() == View.GONE);
        // Drops the first-run output so it cannot match the first phrase's reply.
        host.drain();
    }

    protected void say(String phrase) {
        events.clear();
        host.drain();
        host.say(phrase);
    }

    private boolean heard(String text) {
        // drain hands each event over once, so events keeps them for later matches.
        events.addAll(host.drain());
        return events.stream().anyMatch(event -> event.contains(text));
    }

    /** Whether the app said, showed or started something holding this text, waiting a while. */
    protected boolean hears(String text) {
        until(() -> heard(text));
        // Checked again because until returns silently when its 30 s run out.
        return heard(text);
    }

    /** Waits until the app said, showed or started something holding this text. */
    protected void expect(String text) {
        await(() -> heard(text));
    }

    protected void until(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 30000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            host.settle();
        }
    }

    protected void await(BooleanSupplier done) {
        // Up to 60 checks with settle(200) between them. On timeout the failure lists everything
        // heard.
        for (int i = 0; i < 60; i++) {
            if (done.getAsBoolean()) {
                return;
            }
            host.settle(200);
        }
        fail(String.valueOf(events));
    }
}
