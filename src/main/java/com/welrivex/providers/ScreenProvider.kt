package com.welrivex.providers

import android.os.PowerManager
import javax.inject.Inject

class ScreenProvider @Inject constructor(
    private val powerManager: PowerManager
) {
    /**
     * Turns the screen on; the lock is released at once, and ON_AFTER_RELEASE keeps the screen on
     * for the device's usual timeout from then.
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
        screenLock.release()
    }
}
