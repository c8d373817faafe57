/*
 * Checks that the settings screen saves to the backend and to local state. The name and colour
 * fields stay disabled until premium.settings is set; after that the name, speech volume and
 * background colour are saved together, then the default appearance and the help number
 * separately, the screen closing after each save. Each value is compared on the backend's copy
 * and, where the test can reach them, on the model, a static field or the preferences.
 */
package com.welrivex.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.flask.colorpicker.ColorPickerView;
import com.ralvovio.framework.FD;
import com.welrivex.activities.GeneralConfigActivity;
import com.welrivex.activities.MainActivity;
import com.welrivex.models.NameTrigger;

import org.json.JSONObject;
import org.junit.Test;

public class SettingsScreenTest extends ScreenTest {

    @Test
    public void settingsAreSavedOnTheBackend() throws Exception {
        openPanel();
        // the name and the colours are premium settings
        host.pick("Settings");
        assertFalse(host.find("name").isEnabled());
        assertFalse(host.find("app_bg").isEnabled());
        assertEquals(View.VISIBLE, host.find("premiumHeader").getVisibility());
        host.back();

        FD.prefs().set("premium.settings", true);
        host.pick("Settings");
        host.type("name", "Jarvis");
        ((SeekBar) host.find("speechVolume")).setProgress(5);
        host.tap("app_bg");
        ViewGroup picker = (ViewGroup) ((ViewGroup) host.openDialog().findViewById(android.R.id.custom)).getChildAt(0);
        ((ColorPickerView) picker.getChildAt(0)).setColor(0xFF336699, true);
        host.tap("button1");
        host.tap("addBtn");
        awaitClosed(GeneralConfigActivity.class);
        JSONObject device = backend();
        assertEquals("Jarvis", device.getString("name"));
        assertEquals("#336699", device.getJSONObject("style").getString("background"));
        assertEquals("Jarvis", NameTrigger.get().getName());
        assertEquals(0xFF336699, MainActivity.bgColor);
        assertEquals("5", FD.prefs().get("speech_volume"));

        host.pick("Settings");
        // Resetting the appearance saves at once and closes the screen, setting the background
        // back to black on both sides.
        host.tap("set_default_appearance");
        awaitClosed(GeneralConfigActivity.class);
        assertEquals("#000000", backend().getJSONObject("style").getString("background"));
        assertEquals(0xFF000000, MainActivity.bgColor);

        host.pick("Settings");
        host.tap("callPermissionCheckbox");
        assertTrue(FD.prefs().is("calling_for_help", false));
        host.type("number", "999");
        // The help number is sent with its own button, which also closes the screen.
        host.tap("callingForHelpButton");
        awaitClosed(GeneralConfigActivity.class);
        assertEquals("999", backend().getString("help_number"));
        assertEquals("999", FD.prefs().get("help_number"));

        host.pick("Settings");
        host.tap("aboutButton");
        assertEquals(View.VISIBLE, host.find("aboutContent").getVisibility());
        // The shown service code only has to end with the backend's, so a label may come before
        // it.
        assertTrue(((TextView) host.find("serviceCode")).getText().toString().endsWith(backend().getString("serviceCode")));
    }
}
