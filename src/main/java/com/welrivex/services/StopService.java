package com.welrivex.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.welrivex.Vision;
import com.welrivex.activities.MainActivity;

/**
 * Service that stops the core service and closes the main activity
 * when the task is removed outside power mode
 */
public class StopService extends Service {

    /**
     * Outside power mode, removing the task stops the core service and closes the main activity.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.i("StopService", "onTaskRemoved");

        if (!Vision.isPowerMode()) {
            CoreService.stop();

            if (MainActivity.self != null)
                MainActivity.self.finish();
        }

        // Stops this service in every case, since it is only needed to catch task removal.
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
