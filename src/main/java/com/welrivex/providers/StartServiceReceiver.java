package com.welrivex.providers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.welrivex.services.CoreService;

/**
 * Starts the core service; sent by Vision.startCoreService and, in power mode, by the service
 * itself when it is destroyed.
 */
public class StartServiceReceiver extends BroadcastReceiver {

    /**
     * Every broadcast starts the service, whatever its action. A service already running gets
     * onStartCommand again.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // From API 26 a service started from the background must go to the foreground, which
        // CoreService does in onCreate.
        ContextCompat.startForegroundService(context, new Intent(context, CoreService.class));
    }
}
