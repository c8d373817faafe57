/*
 * Exercises the commands list from the panel against the backend: adding commands of three kinds,
 * editing and removing one, and the errors shown when the backend refuses a change. Each change
 * goes through the edit screen, so add and awaitClosed wait for it to close before the backend's
 * copy and the local models are compared. The second test removes a command on the backend
 * directly, so the app's later save and remove both fail.
 */
package com.welrivex.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.welrivex.activities.commands.CommandEditActivity;
import com.welrivex.models.AbsoluteCommand;
import com.welrivex.models.Definition;
import com.welrivex.models.SilenceCommand;

import org.json.JSONObject;
import org.junit.Test;

public class CommandScreenTest extends ScreenTest {

    @Test
    public void commandsAreAddedEditedAndRemoved() throws Exception {
        openPanel();
        host.pick("Commands");
        host.tap("addBtn");
        // Saving an empty form stays on the edit screen and shows a toast; back then returns to
        // the list.
        host.tap("addBtn");
        assertTrue(host.drain().contains("toast: Please fill in all fields."));
        host.back();
        add("open the door", "The door is open", "absoluteCommand");
        add("be quiet", null, "silenceCommand");
        // The third command, tapped as the plain kind with its options; it reaches the limit
        // checked below.
        add("kto cię zrobił", "Zespół", "command", "dontArchive", "pl");
        JSONObject backend = backend();
        assertEquals("be quiet", backend.getJSONArray("commands_silence").getJSONObject(0).getString("key"));
        JSONObject definition = backend.getJSONArray("commands").getJSONObject(0);
        assertEquals("pl", definition.getString("lang"));
        assertTrue(definition.getBoolean("do_not_archive"));
        // The local definition keeps its language as a number, asserted as 1 for the pl chosen
        // above.
        assertEquals(1, Definition.getMy().get(0).getLang());
        assertEquals(1, SilenceCommand.getMy().size());
        // three commands without premium: no more
        assertFalse(host.find("addBtn").isEnabled());
        assertEquals(View.VISIBLE, host.find("premiumSubtitle").getVisibility());

        host.pick("open the door");
        host.type("response", "Door opened");
        host.tap("addBtn");
        awaitClosed(CommandEditActivity.class);
        assertEquals("Door opened", backend().getJSONArray("commands_absolute").getJSONObject(0).getString("value"));
        assertEquals("Door opened", AbsoluteCommand.getMy().get(0).getContent());

        host.pick("open the door");
        host.tap("removeBtn");
        awaitClosed(CommandEditActivity.class);
        assertEquals(0, backend().getJSONArray("commands_absolute").length());
        assertEquals(0, AbsoluteCommand.getMy().size());
        // Removing one command drops below the limit of three, so adding is allowed again.
        assertTrue(host.find("addBtn").isEnabled());
        // Drained first, so the toast looked for is the refresh's own.
        host.drain();
        host.tap("refreshIcon");
        assertTrue(host.drain().contains("toast: Synchronised."));
    }

    @Test
    public void aRefusedSaveIsReported() throws Exception {
        openPanel();
        host.pick("Commands");
        add("open the door", "The door is open", "absoluteCommand");
        // removed on the backend meanwhile (e.g. from another device)
        backend("DELETE", "v1/device/command/absolute/" + AbsoluteCommand.getMy().get(0).getId());
        host.pick("open the door");
        host.type("response", "Door opened");
        host.tap("addBtn");
        // The failing update opens an error dialog instead of closing the screen, so the test
        // waits for the dialog rather than for the screen to close.
        host.settleUntil(() -> host.openDialog() != null);
        assertTrue(host.drain().contains("dialog: Problem | Couldn't update the command. | OK"));
        // The loader is hidden again after the failure, leaving the form usable for the removal
        // tried next.
        assertEquals(View.GONE, host.find("loader").getVisibility());
        // Taps the dialog's button2, so the same edit screen can try the removal.
        host.tap("button2");
        host.tap("removeBtn");
        host.settleUntil(() -> host.openDialog() != null);
        assertTrue(host.drain().contains("dialog: Problem | Couldn't remove the command. | OK"));
        assertEquals(View.GONE, host.find("loader").getVisibility());
    }

    /** A new command from the list: its type and options tapped, its phrases typed, saved. */
    private void add(String trigger, String response, String... taps) {
        host.tap("addBtn");
        for (String id : taps) {
            host.tap(id);
        }
        host.type("trigger", trigger);
        // A null response leaves that field untouched, as for the silence command, which is saved
        // with a trigger only.
        if (response != null) {
            host.type("response", response);
        }
        host.tap("addBtn");
        // Waits for the edit screen to close, so the next add starts from the list.
        awaitClosed(CommandEditActivity.class);
    }
}
