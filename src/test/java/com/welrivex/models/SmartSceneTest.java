/*
 * Checks that a scene saved for a room gets one scene element for each of the room's lights, and
 * that each element reaches back to its light and that light's device. It then checks that taking
 * a light out of the room, or deleting the room, carries through to the scene and its elements.
 */
package com.welrivex.models;

import com.welrivex.AppTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

public class SmartSceneTest extends AppTest {

    @Test
    public void sceneFollowsItsRoomLightsAndGoesWithTheRoom() throws JSONException {
        SmartDevice bridge = new SmartDevice("bridge-1", "127.0.0.1");
        bridge.save();
        // Two lights come from one JSON map: the first has a brightness and an xy colour in its
        // state, the second only a name, so the first is the one checked for colour.
        List<SmartElement> lights = SmartElement.initAll(bridge, new JSONObject(
                "{\"1\":{\"name\":\"Lamp\",\"state\":{\"bri\":100,\"xy\":[0.4,0.5]}},\"2\":{\"name\":\"Spot\"}}"));
        SmartRoom room = new SmartRoom("Kitchen");
        room.save();
        SmartRoomElement.updateFor(room, new ArrayList<>(lights));
        SmartScene scene = new SmartScene("Evening", room);
        scene.save();
        // This is called after the room has its lights, so the scene gets an element for each of
        // the two.
        scene.updateLights();

        List<SmartSceneElement> elements = SmartSceneElement.forScene(scene);
        assertEquals(2, elements.size());
        assertTrue(elements.get(0).getElement().hasColor());
        assertEquals("127.0.0.1", elements.get(0).getElement().getDevice().getIp());

        // A light taken out of the room leaves the room's scenes too.
        SmartRoomElement.updateFor(room, new ArrayList<>(lights.subList(0, 1)));
        assertEquals(1, room.elementsCount());
        assertEquals("Lamp", SmartSceneElement.forScene(scene).get(0).getElement().getName());

        // Deleting the room is expected to remove its scene and every scene element, not just the
        // room itself.
        room.delete();
        assertEquals(0, room.scenesCount());
        assertEquals(0, SmartSceneElement.all().size());
    }
}
