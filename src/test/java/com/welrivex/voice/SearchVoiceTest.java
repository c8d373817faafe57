/*
 * Checks in English and Polish that a web search and opening maps are handed to other apps through
 * intents, while the core service keeps running.
 */
package com.welrivex.voice;

import static org.junit.Assert.assertFalse;

import com.welrivex.services.CoreService;

import org.junit.Test;

public class SearchVoiceTest extends VoiceTest {

    @Test
    public void searchAndMapsOpenOtherApps() throws Exception {
        start("English");
        say("google for cheap flights");
        expect("intent: android.intent.action.WEB_SEARCH");
        // the search app is asked and the assistant listens again
        assertFalse(CoreService.isStopped());

        say("open maps");
        expect("Opening maps");
        expect("intent: android.intent.action.MAIN");

        // Saying "search for" with no query gets a question back, not an intent.
        say("search for");
        expect("What should I search for");
    }

    @Test
    public void searchAndMapsInPolish() throws Exception {
        start("Polish");
        say("wyszukaj w google pogoda w krakowie");
        expect("intent: android.intent.action.WEB_SEARCH");
        assertFalse(CoreService.isStopped());
        say("otwórz mapy");
        expect("Otwieram mapy");
    }
}
