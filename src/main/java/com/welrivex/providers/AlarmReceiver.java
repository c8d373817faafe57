package com.welrivex.providers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welrivex.activities.MainActivity;
import com.welrivex.models.AlarmItem;
import com.welrivex.services.CoreService;

/**
 * Daily alarm set by AlarmClockActivity (request code 2001): Vision says the alarm's text.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AlarmItem alarmItem = AlarmItem.find();
        // Nothing is said if no alarm is saved or it was turned off after being set. The broadcast
        // is simply dropped.
        if (alarmItem == null || !alarmItem.isEnabled()) {
            return;
        }

        if (CoreService.self != null) {
            CoreService.visionResponse(alarmItem.getContent());
            return;
        }

        // Without the service the main screen is started and speaks the text once it is ready.
        Intent activityIntent = new Intent(context, MainActivity.class);
        // A receiver's context is not an activity, so starting one from here needs a new task.
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activityIntent.putExtra("text", alarmItem.getContent());
        context.startActivity(activityIntent);
    }
}
