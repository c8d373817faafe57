package com.ralvovio.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RalvoVioTest {

    @Test
    public void prefsKeepEachTypeAndNullUnsets() {
        FD.init(RuntimeEnvironment.getApplication());

        assertNull(FD.prefs().get("promotionType"));
        assertEquals("promo", FD.prefs().get("promotionType", "promo"));
        FD.prefs().set("promotionType", "promo");
        assertEquals("promo", FD.prefs().get("promotionType"));
        FD.prefs().set("promotionType", (String) null);
        assertNull(FD.prefs().get("promotionType"));

        assertEquals(-1, FD.prefs().get("voice_lang", -1));
        assertEquals(0, FD.prefs().getInt("voice_lang"));
        FD.prefs().set("voice_lang", 1);
        assertEquals(1, FD.prefs().get("voice_lang", -1));

        assertTrue(FD.prefs().is("premium", true));
        FD.prefs().set("premium", false);
        assertFalse(FD.prefs().is("premium", true));
    }
}
