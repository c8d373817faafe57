package com.welrivex.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.flask.colorpicker.ColorPickerView;
import com.ralvovio.framework.FD;
import com.welrivex.models.SmartDevice;
import com.welrivex.models.SmartElement;
import com.welrivex.models.SmartSceneElement;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;

import java.net.URL;
import java.time.Duration;

import standin.Servers;

public class SmartHomeScreenTest extends ScreenTest {

    /** Premium set by the test, the Hue lights opened and a bridge found and linked. */
    private void linkBridge() {
        // The lights entry is checked as locked before premium is set; the screen is then left and
        // reopened so it is built again with the flag on.
        start();
        host.tap("shortcutSmarthome");
        assertFalse(host.find("lights").isEnabled());
        assertEquals(View.VISIBLE, host.find("lightsPremium").getVisibility());
        FD.prefs().set("premium", true);
        host.back();
        host.tap("shortcutSmarthome");
        host.tap("lights");
        host.tap("addBtn");
        host.pick("Philips hue bridge 2015");
        // The link button is pressed only after the bridge is picked, and settle lets the pairing
        // finish before any assertion.
        Servers.bridge.pressLinkButton();
        host.settle();
    }

    /**
     * Reads a light's state straight from the bridge's HTTP API, using the IP and username the app
     * stored, so checks see the bridge and not the app's records. Needs a linked bridge: with
     * none, get(0) throws IndexOutOfBoundsException.
     */
    private static JSONObject light(String id) throws Exception {
        SmartDevice bridge = SmartDevice.all().get(0);
        URL url = new URL("http://" + bridge.getIp() + "/api/" + bridge.getUsername() + "/lights/" + id);
        return new JSONObject(new String(url.openStream().readAllBytes())).getJSONObject("state");
    }

    @Test
    public void bridgeLightsRoomsAndScenes() throws Exception {
        linkBridge();
        assertTrue(host.drain().contains("toast: The bridge is connected."));
        // The Kitchen light's bridge reports three lights.
        assertEquals(3, SmartElement.find("Kitchen").getDevice().elements().size());

        host.pick("Rooms");
        host.tap("addRoom");
        // OK with no name typed brings the error dialog; the next tap closes it.
        host.tap("button1");
        assertTrue(host.drain().contains("dialog: Problem | The room name can't be empty. | OK"));
        host.tap("button1");
        host.tap("addRoom");
        host.type("editText", "Lounge");
        host.tap("button1");
        host.tap("addScene");
        host.type("editText", "Evening");
        host.tap("button1");
        host.tap("emptyButton");
        // the screen turns while the room's lights are chosen: the room and its lights show again
        // (the turned screen's first frame is drawn at once, as recreate needs its window; a frame
        // the screen already awaits is drawn first, or the new one would wait for it)
        ShadowChoreographer.setPaused(false);
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
        host.activity().recreate();
        host.settle();
        ShadowChoreographer.setPaused(true);
        host.pick("Kitchen");
        host.pick("Bedroom");
        host.tap("saveButton");
        // Two lights were picked, so the scene holds two entries.
        assertEquals(2, SmartSceneElement.all().size());
        assertEquals("Lounge", ((TextView) host.find("roomName")).getText().toString());
        host.pick("Kitchen");
        host.pick("Save");

        // the bridge is renamed, then removed with its lights' room and scene entries
        host.back();
        host.back();
        host.tap("config");
        host.type("deviceName", "Home bridge");
        host.tap("addBtn");
        assertEquals("Home bridge", SmartDevice.all().get(0).getName());
        host.tap("config");
        host.tap("removeBtn");
        host.tap("button1");
        // With the bridge gone its lights go too, so Lounge's list of lights is empty.
        assertTrue(SmartDevice.all().isEmpty());
        host.pick("Rooms");
        host.pick("Lounge");
        assertEquals(View.VISIBLE, host.find("emptyView").getVisibility());
    }

    @Test
    public void bridgeSearchAndLeftLink() throws Exception {
        start();
        FD.prefs().set("premium", true);
        host.tap("shortcutSmarthome");
        host.tap("lights");
        host.tap("addBtn");
        // the bridge found stays listed once the search's 30 seconds are over
        host.pass(Duration.ofSeconds(30));
        assertEquals(View.GONE, host.find("notFound").getVisibility());
        // the user leaves before pressing the bridge's button: pressed later, it links nothing
        host.pick("Philips hue bridge 2015");
        host.back();
        // Pressed after the user left; the 10 seconds give any pending pairing time to act, and
        // still no device is stored.
        Servers.bridge.pressLinkButton();
        host.pass(Duration.ofSeconds(10));
        assertTrue(SmartDevice.all().isEmpty());
    }

    @Test
    public void lightSettings() throws Exception {
        linkBridge();
        // The toggle is checked against the light's state before the change, whatever it was.
        boolean wasOn = light("2").getBoolean("on");
        host.pick("Living room");
        host.tap("state");
        ((SeekBar) host.find("brightness")).setProgress(99);
        ((ColorPickerView) host.find("color_picker_view")).setColor(Color.RED, true);
        host.pick("Save");
        JSONObject state = light("2");
        assertEquals(!wasOn, state.getBoolean("on"));
        assertEquals(100, state.getInt("bri"));
        // Pure red lies at the red corner of the colour space, so its x is above 0.6.
        assertTrue(state.getJSONArray("xy").getDouble(0) > 0.6);

        // opening the settings again and saving them changes nothing
        Servers.bridge.setReachable("3", false);
        host.pick("Living room");
        host.pick("Save");
        assertEquals(100, light("2").getInt("bri"));
        // The app's stored brightness matches the 100 the bridge holds.
        assertEquals(100, SmartElement.find("Living room").getBrightness());

        host.pick("Bedroom");
        assertTrue(host.drain().contains("dialog: Problem | This light can't be reached. | OK"));
        // Reachability is restored before the dialog closes, so the orange steps below run against
        // a reachable bridge.
        Servers.bridge.setReachable("3", true);

        // an orange picked on the wheel reaches the light as its colour point
        host.tap("button1");
        host.pick("Living room");
        ((ColorPickerView) host.find("color_picker_view")).setColor(Color.rgb(255, 100, 0), true);
        host.pick("Save");
        // Orange rgb(255, 100, 0) is expected at x ≈ 0.6638, y ≈ 0.3294; each may be off by 0.002
        // to allow for rounding in the conversion.
        assertEquals(0.6638, light("2").getJSONArray("xy").getDouble(0), 0.002);
        assertEquals(0.3294, light("2").getJSONArray("xy").getDouble(1), 0.002);
    }
}
