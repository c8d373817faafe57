/*
 * Asserts the preference store's behaviour after FD.init with the Robolectric application: a
 * string key reads null until it is set, and setting it to a null string makes it read null again.
 * Int and boolean keys return the default passed in until a value is set.
 */
package com.ralvovio.framework;

import com.welrivex.AppTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RalvoVioTest extends AppTest {

    @Test
    public void prefsKeepEachTypeAndNullUnsets() {
        FD.init(RuntimeEnvironment.getApplication());

        assertNull(FD.prefs().get("promotionType"));
        assertEquals("promo", FD.prefs().get("promotionType", "promo"));
        FD.prefs().set("promotionType", "promo");
        assertEquals("promo", FD.prefs().get("promotionType"));
        // The cast picks the String overload of set, so a null clears the key.
        FD.prefs().set("promotionType", (String) null);
        assertNull(FD.prefs().get("promotionType"));

        assertEquals(-1, FD.prefs().get("action_count", -1));
        // An unset int read without a default gives 0, where the call above gives the -1 it was
        // passed.
        assertEquals(0, FD.prefs().getInt("action_count"));
        FD.prefs().set("action_count", 12);
        assertEquals(12, FD.prefs().get("action_count", -1));

        assertTrue(FD.prefs().is("premium", true));
        FD.prefs().set("premium", false);
        assertFalse(FD.prefs().is("premium", true));
    }
}
