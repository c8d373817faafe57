package com.welrivex.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.view.View;

import com.reactiveandroid.query.Select;
import com.welrivex.models.ConversationItem;
import com.welrivex.models.Definition;
import com.welrivex.models.MemoryCommand;
import com.welrivex.models.SilenceCommand;
import com.welrivex.models.UserInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The core voice families, each said to the running app in English or Polish. */
public class CoreVoiceTest extends VoiceTest {

    /**
     * Events of the latest answerTo call, kept for checks beyond what was said, such as intents.
     */
    private List<String> events;

    /** Says a phrase, checks the app listens again and returns what it said back. */
    private String answerTo(String phrase) {
        host.say(phrase);
        assertTrue("listening after " + phrase, host.listening());
        StringBuilder said = new StringBuilder();
        events = host.drain();
        for (String event : events) {
            // Every "says: " event is appended with its 6-character prefix removed and no
            // separator between them; a phrase with no reply gives "".
            if (event.startsWith("says: ")) said.append(event.substring(6));
        }
        return said.toString();
    }

    private static long rows() {
        return Select.from(ConversationItem.class).count();
    }

    @Test
    public void conversationLoop() throws Exception {
        start("English");
        // J4 + J16: the bundled joke, its replies in turn; the phrase and the reply are kept
        long rows = rows();
        assertEquals("Why don't skeletons fight each other They don't have the guts", answerTo("tell me a joke"));
        // Each answered phrase leaves two rows: the phrase and the reply.
        assertEquals(rows + 2, rows());
        assertTrue(answerTo("a joke").startsWith("I told my computer"));
        // J2: unknown text is only logged; with the name said, the app says it doesn't know it
        assertEquals("", answerTo("blah blah"));
        // Joke (2 rows) + "a joke" (2) + "blah blah" (1, no reply) = 5.
        assertEquals(rows + 5, rows());
        assertEquals("Sorry I don't know this command", answerTo("Vision blah blah"));
        // With the name said, the phrase and the reply both count: 5 + 2 = 7.
        assertEquals(rows + 7, rows());
        assertEquals("How can I help you?", answerTo("Vision"));
        assertEquals("My name is Vision", answerTo("what is your name"));
        // the screen is woken for each phrase, not kept on
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        // J22: a stored phrase, also inside a longer one
        assertEquals("Good morning to you too!", answerTo("good morning"));
        assertEquals("No problem", answerTo("thank you very much"));
        // J6: silence commands say nothing, a "don't archive" one leaves no row either
        new SilenceCommand(new JSONObject().put("id", 9).put("key", "be quiet").put("do_not_archive", true)).save();
        rows = rows();
        assertEquals("", answerTo("never mind"));
        assertEquals("", answerTo("be quiet"));
        // "never mind" leaves its one row; the do_not_archive command "be quiet" leaves none.
        assertEquals(rows + 1, rows());
        // J16: a user's command whose reply holds a decimal number keeps its point
        new Definition(new JSONObject().put("id", 99).put("key", "pool depth").put("value", "The pool is 2.5 metres deep")).save();
        assertEquals("The pool is 2.5 metres deep", answerTo("pool depth"));
    }

    @Test
    public void displayAndHelp() throws Exception {
        start("English");
        // J8: the face smiles while "haha" is heard; the phrase itself gets no answer
        Bundle partial = new Bundle();
        partial.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of("haha")));
        ((ShadowSpeechRecognizer) Shadow.extract(ShadowSpeechRecognizer.getLatestSpeechRecognizer())).triggerOnPartialResults(partial);
        // Five 100 ms steps (500 ms) give the smile time to reach full scale.
        for (int frame = 0; frame < 5; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(1f, host.find("mouthCorners").getScaleY(), 0.01f);
        assertEquals("", answerTo("haha"));
        // J18, J19: clock and calendar pop up
        assertTrue(answerTo("what time is it").matches("It's \\d\\d:\\d\\d"));
        assertEquals(View.VISIBLE, host.find("clockView").getVisibility());
        assertTrue(answerTo("what day is it").startsWith("Today is "));
        assertEquals(View.VISIBLE, host.find("calendar").getVisibility());
        // J9: the help list
        assertEquals("Here is the list of commands I understand", answerTo("help"));
        assertEquals(View.VISIBLE, host.find("helpAlert").getVisibility());
        // J10: a call for help is taken once calls are allowed on the settings screen
        assertEquals("", answerTo("call for help"));
        host.open("GeneralConfigActivity");
        host.tap("callPermissionCheckbox");
        host.back();
        assertEquals("Should I call for help Say yes to confirm", answerTo("call for help"));
        assertEquals("Calling for help", answerTo("yes"));
        // Confirming starts a CALL intent to tel:112.
        assertTrue(events.contains("intent: android.intent.action.CALL tel:112"));
        // J7: the conversation is cleared
        assertEquals("The screen is cleared", answerTo("clear screen"));
        // The clear command leaves no rows, not even its own.
        assertEquals(0, rows());
    }

    @Test
    public void calculatorAndMemory() {
        start("English");
        // J11
        assertEquals("divide 10 by 2 is 5", answerTo("divide 10 by 2"));
        // J15: a statement stores the fact, a question reads it
        assertEquals("OK blue is your favourite colour", answerTo("my favourite colour is blue"));
        // The fact is stored as a UserInfo value under the memory command found in "favourite
        // colour".
        assertEquals("blue", UserInfo.findByCommand(MemoryCommand.findIn("favourite colour")).getValue());
        assertEquals("blue is your favourite colour", answerTo("what is my favourite colour"));
    }

    @Test
    public void polish() {
        start("Polish");
        assertEquals("W czym mogę pomóc?", answerTo("Vision"));
        assertTrue(answerTo("która godzina").matches("Jest godzina \\d\\d:\\d\\d"));
        // The expected weekday is formatted with the Polish locale, as the reply uses it.
        String weekday = new SimpleDateFormat("EEEE", new Locale("pl")).format(new Date());
        assertTrue(answerTo("jaki dziś dzień").startsWith("Dzisiaj jest " + weekday));
        assertEquals("podziel 10 przez 2 równa się 5", answerTo("podziel 10 przez 2"));
        assertEquals("OK Twój ulubiony kolor to niebieski", answerTo("mój ulubiony kolor to niebieski"));
        assertEquals("Twój ulubiony kolor to niebieski", answerTo("jaki jest mój ulubiony kolor"));
        assertEquals("Mam na imię Vision", answerTo("jak masz na imię"));
        assertEquals("Proszę bardzo", answerTo("dzięki"));
        assertEquals("", answerTo("nieważne"));
        assertEquals("Ekran został wyczyszczony", answerTo("wyczyść ekran"));
        assertEquals(0, rows());
    }
}
