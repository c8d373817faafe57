/*
 * Polls the backend every 10 seconds and applies its response at most once per 10 minutes, unless
 * a manual sync is requested. Each start call re-arms a single shared Timer, whose task calls
 * start again. A successful response updates Vision, a preference flag and, when present, the main
 * activity's style and face.
 */
package com.welrivex.helpers;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ralvovio.framework.FD;
import com.welrivex.Vision;
import com.welrivex.activities.MainActivity;
import com.welrivex.api.API;
import com.welrivex.api.BackendResponse;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class Sync {

    /**
     * Initialised when the class loads, so the first automatic sync happens 10 minutes after that,
     * not immediately.
     */
    private static long lastSync = Calendar.getInstance().getTimeInMillis();
    private static boolean started = false;
    private static Timer timer;

    public static void start() {
        start(false);
    }

    public static void start(boolean manual) {
        Log.i("Sync", "start");
        // 10 * 60 * 1000 ms is 10 minutes. A manual call skips the check.
        if (Calendar.getInstance().getTimeInMillis() - lastSync > 10 * 60 * 1000 || manual) {
            new Handler(Looper.getMainLooper()).post(() -> {
                API.start(new BackendResponse.Simple() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        Vision.sync(response);
                        FD.prefs().set("promotion_popup", true);
                        if (MainActivity.self != null) {
                            MainActivity.self.setStyle(response.optJSONObject("style"));
                            MainActivity.self.updateFace(response.optJSONObject("faceConfig"));
                        }
                        // The timestamp only moves on success, so a failed request is retried on
                        // the next 10-second tick.
                        lastSync = Calendar.getInstance().getTimeInMillis();
                        Vision.setLastSync();
                    }
                });
            });
        }
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                start();
            }
        };
        // Cancelling the previous Timer keeps a single polling chain alive, even when start is
        // also called from outside.
        if (timer != null) timer.cancel();
        timer = new Timer();
        // Reschedules through start() without arguments, so timer ticks are never manual.
        timer.schedule(task, 10 * 1000);
    }


    public static void manualSync() {
        // Resets the timestamp without contacting the backend, which pushes the next automatic
        // sync back a full 10 minutes.
        lastSync = Calendar.getInstance().getTimeInMillis();
    }

}
