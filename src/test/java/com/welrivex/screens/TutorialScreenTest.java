/*
 * Steps through the app's tutorial cards and the help screens they lead to. cardShown treats a
 * card as present while a nextButton view exists anywhere in the current window, and the tests tap
 * through cards until none is left. The first-run test counts the main and panel cards and then
 * follows the chain through settings, language, a first command and spoken prompts. The other
 * tests check the panel tour in a landscape window and the info cards and Spotify help with their
 * don't-show option.
 */
package com.welrivex.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.welrivex.R;
import com.welrivex.Vision;
import com.welrivex.activities.GeneralConfigActivity;
import com.welrivex.activities.PanelActivity;
import com.welrivex.activities.commands.CommandEditActivity;
import com.welrivex.helpers.HelpFragment;
import com.welrivex.models.Definition;
import com.welrivex.modules.TutorialModule;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class TutorialScreenTest extends ScreenTest {

    /**
     * The whole decor view is searched so a card laid over any part of the window counts; null
     * means no card is up.
     */
    private boolean cardShown() {
        return host.activity().getWindow().getDecorView().findViewById(R.id.nextButton) != null;
    }

    @Test
    public void firstRunChain() throws Exception {
        start();
        host.say("hello");
        assertTrue(host.drain().contains("says: Here is the menu with all the features"));
        // the main cards, then the panel's, one per menu row
        int cards = 0;
        // cards counts the taps; by the second tap the tour must already be on the panel screen.
        for (; cardShown(); cards++) {
            host.tap("nextButton");
            if (cards == 1) assertTrue(host.activity() instanceof PanelActivity);
        }
        assertEquals(14, cards);
        assertTrue(TutorialModule.isComplete(host.app, "main") && TutorialModule.isComplete(host.app, "panel"));
        // Settling lets the finished tour move on to the general settings screen.
        host.settle();
        assertTrue(host.activity() instanceof GeneralConfigActivity);
        host.back();
        host.pick("English");
        host.tap("button1");
        // After the two confirmations the command editor is open, and its add button stores the
        // single definition counted below.
        host.tap("button1");
        assertTrue(host.activity() instanceof CommandEditActivity);
        host.tap("addBtn");
        assertEquals(1, Definition.getMy().size());
        host.say("who was Albert Einstein");
        // The expected reply keeps two spaces after "says:", so it must match the event text
        // exactly.
        assertTrue(host.drain().contains("says:  Now ask me to tell you a joke"));
        host.say("tell me a joke");
        assertTrue(host.drain().contains("says:  Say help whenever you want to see what I can do"));
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp")
    public void panelTourEndsOnAPhoneHeldSideways() {
        start();
        host.say("hello");
        // the menu's last rows are off the screen: the tour ends with the last row shown
        while (cardShown()) {
            host.tap("nextButton");
        }
        assertTrue(TutorialModule.isComplete(host.app, "panel"));
    }

    @Test
    public void infoCardsAndSpotifyHelp() throws Exception {
        start();
        host.tap("menuIcon");
        host.pick("Shopping list");
        host.tap("tutorialIcon");
        // The drained events are searched as one string, so the phrase only has to appear inside
        // some event.
        assertTrue(host.drain().toString().contains("says: Say for example: add milk to shopping list"));
        host.tap("nextButton");
        host.back();
        host.back();
        host.tap("shortcutCommands");
        host.tap("addBtn");
        host.tap("tutorialIcon");
        assertTrue(host.drain().toString().contains("says: Type what you will say and what I should answer"));
        host.tap("nextButton");
        host.back();
        host.back();

        // connecting Spotify shows its commands, until the user opts out
        host.tap("shortcutSpotify");
        host.tap("dontShow");
        host.tap("closeButton");
        // The checkbox tapped before closing stores this flag, which dontShowAgain reads back.
        assertTrue(Vision.dontShowAgain("help_spotify"));
        host.tap("shortcutSpotify");
        host.tap("shortcutSmarthome");
        host.tap("spotify");
        host.pick("Show Spotify commands");
        // The fragment currently held in fragmentContainer is the one checked, so the help is
        // shown in place rather than as a separate screen.
        Object top = ((FragmentActivity) host.activity()).getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertTrue(top instanceof HelpFragment);
        // Reached from the menu, the help hides its opt-out checkbox.
        assertEquals(View.GONE, host.find("dontShow").getVisibility());
    }
}
