/*
 * Tests the Wikipedia answers. Spoken who and what questions are answered from an article, and a
 * user command keyed on the subject or on the whole phrase answers instead. A subject with no
 * article gives the can't-get-definition reply in English and the unknown-command reply in Polish.
 * The last test feeds WikiResponseHandler hand-built API JSON directly, to check how an extract is
 * shortened and when a result fails.
 */
package com.welrivex.voice;

import static org.junit.Assert.assertEquals;

import com.welrivex.api.WikiResponseHandler;
import com.welrivex.models.AbsoluteCommand;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class WikipediaVoiceTest extends VoiceTest {

    @Test
    public void articlesAreReadAndMissingOnesFallToCommands() throws Exception {
        start("English");
        // the user's own commands, as the commands screen saves them
        AbsoluteCommand.initAll(new JSONArray("[{\"id\":901,\"key\":\"mercury\",\"value\":\"The planet or the metal?\"},"
                + "{\"id\":902,\"key\":\"what is love\",\"value\":\"A strong feeling.\"}]"));
        say("who is albert einstein");
        expect("Albert Einstein was a physicist born in Germany");
        say("what is mercury");
        expect("The planet or the metal?");
        say("what is love");
        expect("A strong feeling");
        say("who is xyzzy nobody");
        expect("I couldn't get the definition right now");
    }

    @Test
    public void articlesInPolish() throws Exception {
        start("Polish");
        say("co to jest księżyc");
        expect("Księżyc jest jedynym naturalnym satelitą Ziemi");
        say("co to jest merkury");
        expect("nie znam tego polecenia");
    }

    @Test
    public void extractIsShortenedAndDisambiguationFails() throws Exception {
        List<String> results = new ArrayList<>();
        // The handler records each outcome in order, so the four responses can be checked by
        // index.
        WikiResponseHandler handler = new WikiResponseHandler() {
            @Override
            public void onSuccess(String definition) {
                results.add(definition);
            }

            @Override
            public void onFailure(String except) {
                results.add("failure: " + except);
            }
        };
        String sentence = "Its first program was written for an engine that was designed but never built in her lifetime";
        for (String extract : new String[]{"Ada (1815) was a writer. " + sentence + ". " + sentence + ". " + sentence + ".",
                "Warta – może oznaczać:\nWarta (rzeka)", "Short one. Two."}) {
            // Each extract is wrapped as query.pages.7, the shape the handler parses. The first
            // extract also shows parenthesised text such as (1815) being removed.
            JSONObject page = new JSONObject().put("pageid", 7).put("extract", extract);
            handler.onSuccess(200, null, new JSONObject().put("query", new JSONObject().put("pages",
                    new JSONObject().put("7", page))).toString().getBytes(StandardCharsets.UTF_8));
        }
        // A page keyed -1 and marked missing gives a failure whose message is null.
        handler.onSuccess(200, null, "{\"query\":{\"pages\":{\"-1\":{\"missing\":\"\"}}}}".getBytes(StandardCharsets.UTF_8));

        // whole sentences, from two on, until past 200 characters
        assertEquals("Ada was a writer. " + sentence + ". " + sentence + ". ", results.get(0));
        // A "może oznaczać" (may mean) extract fails with its own text, minus the parenthesised
        // part. trim absorbs surrounding whitespace.
        assertEquals("failure: Warta – może oznaczać:\nWarta", results.get(1).trim());
        // Two short sentences, well under 200 characters, come back unchanged.
        assertEquals("Short one. Two.", results.get(2));
        assertEquals("failure: null", results.get(3));
    }
}
