/*
 * Receives Firebase Cloud Messaging pushes and applies them to the app. A data payload is parsed
 * as JSON: face configuration and style changes go to MainActivity on its UI thread, and an action
 * of 'sync' or 'commands' starts a sync or refetches the command tables. A notification payload is
 * shown as a NotificationAlert over MainActivity. UI updates happen only while MainActivity.self
 * is set, but actions run regardless.
 */
package com.welrivex.helpers;

import android.util.Log;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.welrivex.R;
import com.welrivex.Vision;
import com.welrivex.activities.MainActivity;
import com.welrivex.api.API;
import com.welrivex.api.BackendResponse;
import com.welrivex.models.AbsoluteCommand;
import com.welrivex.models.Definition;
import com.welrivex.models.SilenceCommand;
import com.welrivex.modules.tutorials.NotificationAlert;

import org.json.JSONException;
import org.json.JSONObject;

public class VisionFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "VisionFirebaseMessaging";
    /**
     * Callback for the command refetch: on success it replaces the local command tables and
     * records the sync time, and on failure it shows a toast.
     */
    BackendResponse commandsResponse = new BackendResponse() {
        @Override
        public void onSuccess(JSONObject json) {
            // The three command tables are refreshed from one response. A missing array arrives as
            // null, and each initAll ignores null.
            Definition.initAll(json.optJSONArray("commands"));
            AbsoluteCommand.initAll(json.optJSONArray("commands_absolute"));
            SilenceCommand.initAll(json.optJSONArray("commands_silence"));
            Vision.setLastSync();
        }
        @Override
        public void onFailure(JSONObject json) {
            Toast.makeText(VisionFirebaseMessagingService.this, R.string.problem_to_get_command, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.i(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.i(TAG, "Message data payload: " + remoteMessage.getData());
            try {
                // The data map is turned into a string and parsed as JSON; any exception here is
                // printed and the message is dropped.
                handle(new JSONObject(remoteMessage.getData().toString()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            if (MainActivity.self != null) {
                // onMessageReceived runs off the main thread, so the alert is built on
                // MainActivity's UI thread.
                MainActivity.self.runOnUiThread(() -> {
                    NotificationAlert notificationAlert = new NotificationAlert(MainActivity.self, remoteMessage.getNotification());
                    notificationAlert.start();
                });
            }
        }
    }

    private void handle(JSONObject message) throws JSONException {
        if (MainActivity.self != null) {
            MainActivity.self.runOnUiThread(() -> {
                if (message.has("faceConfig")) {
                    MainActivity.self.updateFace(message.optJSONObject("faceConfig"));
                }
                if (message.has("style")) {
                    MainActivity.self.setStyle(message.optJSONObject("style"));
                }
            });
        }
        // The action runs on the calling thread, outside the UI block, even when MainActivity is
        // not alive.
        if (message.has("action")) {
            handleAction(message.getString("action"));
        }
    }

    private void handleAction(String action) {
        // Actions other than 'sync' and 'commands' are ignored.
        if (action.equals("sync")) {
            Sync.start(true);
        }
        if (action.equals("commands")) {
            API.commands(commandsResponse);
        }
    }
}
