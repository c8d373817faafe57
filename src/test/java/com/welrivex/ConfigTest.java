/*
 * Asserts that Config derives the voice language, the locale and the sub-device flag from the
 * stored "voice_lang" and "app_mode" preferences, read again after each change.
 */
package com.welrivex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralvovio.framework.FD;
import com.welrivex.speech.Speaker;

import org.junit.Test;

import java.util.Locale;

public class ConfigTest extends AppTest {

    @Test
    public void languageAndModeFollowPrefs() {
        // a fresh install has chosen no language yet: English until one is picked
        assertEquals(-1, FD.prefs().get("voice_lang", 0));
        // The unset value (-1) falls back to EN and Locale.US.
        assertEquals(Speaker.VoiceLang.EN, Config.currentVoiceLang());
        assertEquals(Locale.US, Config.locale());

        // Index 1 maps to PL; setting 0 afterwards brings back Locale.US.
        FD.prefs().set("voice_lang", 1);
        assertEquals(Speaker.VoiceLang.PL, Config.currentVoiceLang());
        assertEquals("pl", Config.locale().getLanguage());
        FD.prefs().set("voice_lang", 0);
        assertEquals(Locale.US, Config.locale());

        assertFalse(Config.isSubDevice());
        // The mode is stored as a string; only "2" of the values tried here makes isSubDevice
        // true.
        FD.prefs().set("app_mode", "2");
        assertTrue(Config.isSubDevice());
        FD.prefs().set("app_mode", "0");
        assertFalse(Config.isSubDevice());
    }
}
