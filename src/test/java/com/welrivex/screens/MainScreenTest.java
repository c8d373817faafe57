/*
 * Runs the main screen after start-up: the microphone prompt, the face layout, mute, help, power
 * mode, the shortcut buttons, and the banner shown without a speech recogniser. It then checks
 * that stopping the activity leaves no style observer and no queued callbacks from Face or
 * MainTopBar. A second test breaks the backend address just as the language is chosen, then
 * restores it, and expects the start request to be retried until the loader goes away. queued
 * walks the main looper's message chain to find callbacks by their class name.
 */
package com.welrivex.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.speech.RecognitionService;
import android.view.View;
import android.widget.TextView;

import com.welrivex.Vision;
import com.welrivex.activities.PanelActivity;
import com.welrivex.activities.commands.CommandsActivity;
import com.welrivex.activities.recipes.RecipesActivity;
import com.welrivex.activities.smart.SmartHomeActivity;
import com.welrivex.api.API;
import com.welrivex.render.Face;
import com.welrivex.render.MainTopBar;
import com.welrivex.services.CoreService;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

public class MainScreenTest extends ScreenTest {

    @Test
    public void mainScreenControls() throws Exception {
        start();
        // the microphone banner's prompt, answered after start-up, loads nothing again
        String synced = Vision.lastSync();
        host.tap("micPermission");
        assertEquals(synced, Vision.lastSync());
        // the face from the backend's faceConfig: eyes mirrored, all inside the face area
        View face = host.find("face"), left = host.find("eyeLeft"), right = host.find("eyeRight"), mouth = host.find("mouthParent");
        // The left eye sits 40 px from the face's left edge, within one pixel, and the right eye
        // ends 40 px from its right edge.
        assertEquals(40, left.getX(), 1);
        assertEquals(face.getWidth() - 40, right.getX() + right.getWidth(), 1);
        // The left eye ends above the mouth's top, and the mouth's bottom lies within the face's
        // height.
        assertTrue(left.getY() + left.getHeight() < mouth.getY() && mouth.getY() + mouth.getHeight() <= face.getHeight());
        // Two digits, a colon and two digits, e.g. 07:05.
        assertTrue(((TextView) host.find("currentTime")).getText().toString().matches("\\d\\d:\\d\\d"));

        host.tap("muteIcon");
        assertTrue(CoreService.isMutedGlobally());
        host.tap("muteIcon");
        host.tap("helpFab");
        assertEquals(View.VISIBLE, host.find("helpAlert").getVisibility());
        host.back();
        assertEquals(View.GONE, host.find("helpAlert").getVisibility());

        // power mode asks first
        host.tap("powerSwitch");
        // button1 confirms the question the switch asks; switching off again, two lines down,
        // needs no confirmation.
        host.tap("button1");
        assertTrue(Vision.isPowerMode());
        host.tap("powerSwitch");
        assertFalse(Vision.isPowerMode());

        host.tap("shortcutSpotify");
        assertEquals(View.VISIBLE, host.find("spotifyView").getVisibility());
        host.tap("shortcutSpotify");
        assertEquals(View.GONE, host.find("spotifyView").getVisibility());

        // Each shortcut is paired by index with the screen it must open; back returns to the main
        // screen before the next tap.
        String[] shortcuts = {"shortcutCommands", "shortcutRecipes", "shortcutSmarthome", "menuIcon"};
        Class<?>[] screens = {CommandsActivity.class, RecipesActivity.class, SmartHomeActivity.class, PanelActivity.class};
        for (int i = 0; i < shortcuts.length; i++) {
            host.tap(shortcuts[i]);
            assertEquals(screens[i], host.activity().getClass());
            host.back();
        }

        // without a speech recogniser the banner sends the user to the store
        shadowOf(host.app.getPackageManager()).removeResolveInfosForIntent(
                new Intent(RecognitionService.SERVICE_INTERFACE), "com.google.android.googlequicksearchbox");
        // The phrase is said while no recogniser resolves, and the menu round trip brings the main
        // screen back to the front before the banner is checked.
        host.say("what time is it");
        host.tap("menuIcon");
        host.back();
        assertEquals(View.VISIBLE, host.find("recognitionFail").getVisibility());
        host.drain();
        host.tap("recognitionFail");
        // The first event after the tap names the store's web address.
        assertTrue(host.drain().get(0).contains("play.google.com"));

        // closed without finishing, as when the screen turns: it no longer follows the app's style,
        // its face no longer blinks and its clock no longer ticks
        host.stop();
        assertFalse(Vision.style.hasObservers());
        // A callback that reposts itself would still be queued after a minute of idle main looper
        // time, so an empty result means the loop has stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertFalse(queued(Face.class));
        assertFalse(queued(MainTopBar.class));
    }

    @Test
    public void startRequestRetriedWhileOffline() {
        host.start();
        // Waits for the language dialog as start does, but picks the language only after the
        // address is broken.
        host.settleUntil(() -> host.openDialog() != null);
        // the network drops once the device has registered: its start request fails
        String backend = ReflectionHelpers.getStaticField(API.class, "url_v2");
        // The v2 address is swapped by reflection for local port 1, where connecting is expected
        // to fail; the real one is kept so it can be restored.
        ReflectionHelpers.setStaticField(API.class, "url_v2", "http://127.0.0.1:1/api/v2/");
        host.pick("English");
        host.tap("button1");
        host.settleUntil(() -> host.find("loaderButton").getVisibility() == View.VISIBLE);
        // After two seconds, a visible loader view is taken as a retry under way.
        host.pass(Duration.ofSeconds(2));
        boolean retrying = host.find("loaderView").getVisibility() == View.VISIBLE;
        // The address is restored before asserting, so a failed assertion cannot leave the static
        // field broken for later tests.
        ReflectionHelpers.setStaticField(API.class, "url_v2", backend);
        assertTrue(retrying);
        // Five more seconds let a retry reach the restored backend.
        host.pass(Duration.ofSeconds(5));
        host.settleUntil(() -> host.find("loaderView").getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, host.find("helpFab").getVisibility());
    }

    /** Whether the main looper holds a callback of this class (a lambda or inner class of it). */
    private static boolean queued(Class<?> owner) {
        // Follows the queue's private mMessages field through each message's next field, so only
        // messages already posted are seen.
        for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null;
                m = ReflectionHelpers.getField(m, "next")) {
            // Lambdas and inner classes are named after their enclosing class followed by $, e.g.
            // Face$1, so a prefix match finds both.
            if (m.getCallback() != null && m.getCallback().getClass().getName().startsWith(owner.getName() + "$")) {
                return true;
            }
        }
        return false;
    }
}
