/*
 * Speaks light commands to the running app and checks the lights on the HueBridge served by
 * Servers. Each light's state is read through bridge.state. linkBridge opens the add screen,
 * presses the bridge's link button and retries picking the bridge until it is listed, then waits
 * for the spoken confirmation. The tests cover all lights, a light by its name, a saved room
 * scene, an unreachable light, a light renamed to Polish, unknown names and brightness steps.
 */
package com.welrivex.voice;

import static org.junit.Assert.assertEquals;

import com.welrivex.models.SmartElement;
import com.welrivex.models.SmartRoom;
import com.welrivex.models.SmartRoomElement;
import com.welrivex.models.SmartScene;
import com.welrivex.models.SmartSceneElement;

import java.util.ArrayList;

import org.junit.Test;
import standin.HueBridge;
import standin.Servers;

public class LightsVoiceTest extends VoiceTest {
    /**
     * This is the same static bridge instance every test uses, so any reachability change is
     * undone in a finally block below.
     */
    private final HueBridge bridge = Servers.bridge;

    /** The user adds the bridge (the lights screen's add button) and presses its link button. */
    private void linkBridge() throws Exception {
        host.open("AddSPHActivity");
        bridge.pressLinkButton();
        // The bridge list fills in later; pick throws IllegalArgumentException while the name is
        // missing, which here just means "not yet".
        await(() -> {
            try {
                host.pick("Philips hue bridge 2015");
                return true;
            } catch (IllegalArgumentException notListedYet) {
                return false;
            }
        });
        expect("The bridge is connected");
    }

    private boolean on(String light) {
        // optBoolean gives false when the state has no "on" key.
        return bridge.state(light).optBoolean("on");
    }

    @Test
    public void lightsByNameAllAndScene() throws Exception {
        start("English");
        linkBridge();
        say("turn on the lights");
        expect("Turning the lights on");
        expect("The lights are on");
        // The bridge is polled because its state changes after the spoken reply.
        await(() -> on("1") && on("2") && on("3"));

        say("turn off the light in the kitchen");
        expect("The lights are off");
        await(() -> !on("1"));
        // Light 2 stays on, so "in the kitchen" switched only light 1.
        assertEquals(true, on("2"));

        // a room with a scene, as the room screens save it
        SmartRoom room = new SmartRoom("Living room");
        room.save();
        // subList(1, 3) takes the second and third lamps found (indexes 1 and 2), the room's only
        // lights.
        SmartRoomElement.updateFor(room, new ArrayList<>(SmartElement.findLamps().subList(1, 3)));
        SmartScene scene = new SmartScene("Relax", room);
        scene.save();
        // updateLights creates the scene's rows for the room's lights, which the loop then sets on
        // at brightness 100 and saves.
        scene.updateLights();
        for (SmartSceneElement element : SmartSceneElement.forScene(scene)) {
            element.setState(true);
            element.setBrightness(100);
            element.save();
        }
        say("living room relax");
        expect("Turning on the scene Relax in Living room");
        await(() -> bridge.state("2").optInt("bri") == 100 && bridge.state("3").optInt("bri") == 100);

        bridge.setReachable("3", false);
        try {
            say("turn on the bedroom light");
            expect("I can't reach the lights");
        } finally {
            // Restoring reachability in finally keeps a failed expect from leaving light 3
            // unreachable for later tests.
            bridge.setReachable("3", true);
        }
    }

    @Test
    public void lightsInPolish() throws Exception {
        start("Polish");
        linkBridge();
        // the user renames the light in its settings dialog
        SmartElement kitchen = SmartElement.find("Kitchen");
        // Only the name changes, to Kuchnia; colour and brightness are passed back unchanged, so
        // "w kuchni" must match the new name.
        kitchen.setConfig("Kuchnia", kitchen.getColorX(), kitchen.getColorY(), kitchen.getBrightness());
        kitchen.save();
        say("zapal światło");
        expect("Światło jest włączone");
        await(() -> on("1") && on("2"));
        say("zgaś światło w kuchni");
        expect("Światło jest wyłączone");
        await(() -> !on("1"));
        assertEquals(true, on("2"));
    }

    @Test
    public void brightnessStepsAndUnknownNames() throws Exception {
        start("English");
        linkBridge();
        // No light has this name, yet the reply is still "The lights are off" and all three lights
        // go off.
        say("turn off the garage light");
        expect("The lights are off");
        await(() -> !on("1") && !on("2") && !on("3"));

        say("lights up");
        expect("Brightness increased");
        // The value is read after "lights up", so "darker" must lower it by exactly 50, e.g. 200
        // to 150.
        int bri = bridge.state("1").getInt("bri");
        say("darker");
        expect("Brightness decreased");
        await(() -> bridge.state("1").optInt("bri") == bri - 50);
        say("brighter");
        say("brighter");
        // Two steps up from bri - 50 end at 254, the top of the Hue brightness range, so the value
        // stops there.
        await(() -> bridge.state("1").optInt("bri") == 254);
    }
}
