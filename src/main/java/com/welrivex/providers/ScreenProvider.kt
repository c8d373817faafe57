package com.welrivex.providers

import android.os.PowerManager
import javax.inject.Inject

class ScreenProvider @Inject constructor(
    private val powerManager: PowerManager
) {
    /**
     * Turns the screen on and keeps it on; the lock is never released here, so each call leaves
     * one more held lock.
     */
    fun unlock() {
        @Suppress("DEPRECATION")
        val screenLock = powerManager.newWakeLock(
            PowerManager.FULL_WAKE_LOCK
                    or PowerManager.ACQUIRE_CAUSES_WAKEUP
                    or PowerManager.ON_AFTER_RELEASE,
            "vision:wakelock"
        )

        screenLock.acquire()
    }
}
