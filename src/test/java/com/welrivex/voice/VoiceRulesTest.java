/*
 * Tests the recognizer rules by feeding text straight to the contextProvider of a CoreService
 * created by Robolectric, with no speech involved. Each test gets a fresh service, created before
 * it and destroyed after it. A phrase that no recognizer takes shows up as a thrown exception, so
 * answer returns that exception's class name, and tests assert on it alongside spoken replies.
 */
package com.welrivex.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvovio.framework.FD;
import com.reactiveandroid.query.Select;
import com.welrivex.AppTest;
import com.welrivex.Config;
import com.welrivex.activities.MainActivity;
import com.welrivex.models.Definition;
import com.welrivex.models.MemoryCommand;
import com.welrivex.models.SilenceCommand;
import com.welrivex.models.UserInfo;
import com.welrivex.services.CoreService;
import com.welrivex.speech.Speaker;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

/** The rules the voice families rest on, through the running service's chain of recognizers. */
public class VoiceRulesTest extends AppTest {
    private ServiceController<CoreService> service;

    @Before
    public void service() {
        service = Robolectric.buildService(CoreService.class).create();
    }

    @After
    public void closeService() {
        service.destroy();
        // The reply buffer is static, so it is cleared after each test, or a later test could read
        // this one's reply.
        MainActivity.bufforedResponse = null;
    }

    /** The reply to a phrase (kept for the main screen, which is closed), or what was thrown. */
    private String answer(String phrase) {
        // The buffer is cleared first, so a phrase that yields no reply returns null rather than
        // the previous answer.
        MainActivity.bufforedResponse = null;
        try {
            service.get().contextProvider.receiveText(List.of(phrase));
        } catch (Exception e) {
            // Only the simple name is kept, such as NotRecognized or VisionCommandNotFound, so
            // tests compare outcomes without messages.
            return e.getClass().getSimpleName();
        }
        return MainActivity.bufforedResponse;
    }

    @Test
    public void calculatorForms() {
        assertEquals("2 + 3 is 5", answer("2 + 3"));
        assertEquals("add 2 and 3 is 5", answer("add 2 and 3"));
        assertEquals("calculate 10 minus 4 is 6", answer("calculate 10 minus 4"));
        assertEquals("subtract 3 from 10 is 7", answer("subtract 3 from 10"));
        assertEquals("5 times 6 is 30", answer("5 times 6"));
        assertEquals("multiply 4 and 5 is 20", answer("multiply 4 and 5"));
        assertEquals("10 divided by 2 is 5", answer("10 divided by 2"));
        // Division is whole-number: 7 by 2 answers 3. Dividing by 0 gives the can't-calculate
        // reply instead of throwing.
        assertEquals("divide 7 by 2 is 3", answer("divide 7 by 2"));
        assertEquals("I can't calculate that.", answer("divide 5 by 0"));
        // Operators need spaces around them; 2+3 written as one token is not recognized.
        assertEquals("NotRecognized", answer("2+3"));
        // Polish chosen while running: the Polish triggers apply at once
        FD.prefs().set("voice_lang", 1);
        // Both the stored preference and the runtime language are switched. The Polish phrases
        // that follow are answered by the same service, with no restart.
        Config.setupLang(host.app, Speaker.VoiceLang.PL);
        assertEquals("dodaj 2 do 3 równa się 5", answer("dodaj 2 do 3"));
        assertEquals("odejmij 3 od 10 równa się 7", answer("odejmij 3 od 10"));
        assertEquals("pomnóż 2 i 3 równa się 6", answer("pomnóż 2 i 3"));
        assertEquals("Nie potrafię tego obliczyć.", answer("podziel 10 przez 0"));
    }

    @Test
    public void wholeAndPartTriggersAndTheName() throws Exception {
        // The trigger is saved after the service was created, yet it is matched. An exact match
        // throws VisionRuntimeListen, while extra words make the phrase unrecognized.
        new SilenceCommand(new JSONObject().put("id", 1).put("key", "never mind")).save();
        // a stored silence trigger must be the whole phrase, clock words may be part of it
        assertEquals("VisionRuntimeListen", answer("never mind"));
        assertEquals("NotRecognized", answer("never mind me"));
        assertTrue(answer("so what time is it now").startsWith("It's "));
        // the name alone is a call; with other words it is removed, and heard it makes an
        // unknown phrase a command not found
        assertEquals("How can I help you?", answer("Vision"));
        assertTrue(answer("Vision what time is it").startsWith("It's "));
        assertEquals("VisionCommandNotFound", answer("Vision blah"));
        assertEquals("NotRecognized", answer("blah"));
    }

    @Test
    public void memoryStatementsAndQuestions() throws Exception {
        // The triggers value is an alternate spelling. So "my favorite color is blue" is stored
        // under the key "favourite colour".
        new MemoryCommand(new JSONObject().put("id", 1).put("key", "favourite colour").put("triggers", "favorite color").put("type", 1)).save();
        new MemoryCommand(new JSONObject().put("id", 2).put("key", "favourite food").put("type", 3)).save();
        assertEquals("I don't know your favourite colour yet.", answer("what is my favourite colour"));
        assertEquals("OK, blue is your favourite colour", answer("my favorite color is blue"));
        assertEquals("blue is your favourite colour", answer("what is my favourite colour"));
        // After one statement and two questions there is exactly one UserInfo row, so asking
        // stores nothing.
        assertEquals(1, Select.from(UserInfo.class).count());
        assertEquals("OK, fish is your favourite food", answer("my favourite food is fish"));
    }

    @Test
    public void definitionsRotateInAnyWordOrder() throws Exception {
        // Keys and values are separated by semicolons. Any key matches regardless of word order,
        // and replies rotate through the values: here they start at two, then three, then wrap to
        // one.
        new Definition(new JSONObject().put("id", 1).put("key", "tell me a joke;joke").put("value", "one;two;three")).save();
        assertEquals("two", answer("tell me a joke"));
        assertEquals("three", answer("a joke tell me"));
        // The name prefix is dropped, which leaves "joke", the second key.
        assertEquals("one", answer("Vision joke"));
    }
}
