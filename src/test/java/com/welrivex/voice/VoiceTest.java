package com.welrivex.voice;

import android.view.View;

import com.ralvovio.framework.FD;
import com.welrivex.AppTest;

import java.util.function.BooleanSupplier;

/**
 * Voice jobs: the app starts in the language chosen on an earlier start, the user speaks, and the
 * checks wait for what follows (the app's calls to the stand-in servers take real time).
 */
public abstract class VoiceTest extends AppTest {

    /** Starts the app (0 English, 1 Polish) and waits for its main screen to be loaded. */
    protected void start(int language) {
        FD.prefs().set("voice_lang", language);
        host.start();
        until(() -> host.find("loaderView").getVisibility() == View.GONE);
    }

    protected void say(String phrase) {
        host.drain();
        host.say(phrase);
    }

    /** Whether the app said or showed this since the last phrase, waiting for it a while. */
    protected boolean hears(String text) {
        until(() -> String.join("\n", host.events).contains(text));
        return String.join("\n", host.events).contains(text);
    }

    protected void until(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 30000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            host.settle();
        }
    }
}
