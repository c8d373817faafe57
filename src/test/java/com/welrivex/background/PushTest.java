/*
 * Sends Firebase messages to the app's messaging service the way Firebase does, on a background
 * thread, and checks their effects on the running app. The first push carries the commands action
 * with a style and a face layout together with a notification, and the test checks the background
 * colour, the eye position, the card text and a command created on the backend beforehand. A
 * second push carries the sync action and must lead to a sync that sets the offer flag.
 */
package com.welrivex.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.ralvovio.framework.FD;
import com.welrivex.AppTest;
import com.welrivex.api.API;
import com.welrivex.helpers.VisionFirebaseMessagingService;
import com.welrivex.models.DeviceStyle;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

public class PushTest extends AppTest {

    @Test
    public void pushesRestyleRefreshCommandsSyncAndShowACard() throws Exception {
        host.start();
        host.pick("English");
        host.tap("button1");
        // a command added on the backend's side, then announced by a push
        API.commandCreate(null, new JSONObject().put("trigger", "tell me a secret").put("response", "I like robots")
                .put("lang", "en"), API.emptyResponse);
        // Style and faceConfig are sent as strings in a loose JSON form with unquoted keys and
        // single quotes, as the service receives them in the data map.
        push(Map.of("action", "commands",
                "style", "{background: '#112233', elementsColor: '#ff0000', eyeColor: '#00ff00', mouthColor: '#0000ff'}",
                "faceConfig", "{leftEyeX: 10, leftEyeY: 100, leftEyeWidth: 50, leftEyeHeight: 50, rightEyeX: 10, "
                        + "rightEyeY: 100, rightEyeWidth: 50, rightEyeHeight: 50, mouthX: 0, mouthY: 0.5, mouthWidth: 100, mouthHeight: 30}"),
                new RemoteMessage.Notification("Hello there", "A new feature, try it"));

        assertEquals(Color.parseColor("#112233"), DeviceStyle.main.getBg());
        assertEquals(10f, host.find("eyeLeft").getX(), 0f);
        // The notification's body ends up as the text of the card's description view.
        assertEquals("A new feature, try it", ((TextView) host.find("description")).getText().toString());
        host.say("tell me a secret");
        assertTrue(host.drain().contains("says: I like robots"));

        // The flag is cleared first so that only the sync started by this push can set it again.
        FD.prefs().set("promotion_popup", false);
        push(Map.of("action", "sync"), null);
        assertTrue(host.settleUntil(() -> FD.prefs().is("promotion_popup", false)));
    }

    /** Firebase hands the message to the app's messaging service, off the main thread. */
    private void push(Map<String, String> data, RemoteMessage.Notification notification) throws InterruptedException {
        // A fresh service instance is created for each push through Robolectric's service
        // lifecycle.
        VisionFirebaseMessagingService service = Robolectric.buildService(VisionFirebaseMessagingService.class).create().get();
        Thread firebase = new Thread(() -> service.onMessageReceived(new RemoteMessage("/topics/freemium", data, notification)));
        firebase.start();
        // Joining before settle() makes sure that everything the service posts to the main thread
        // is queued before the host runs it.
        firebase.join();
        host.settle();
    }
}
