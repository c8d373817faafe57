/*
 * Polls Spotify status on the main thread every five seconds, asking SpotifyModule to check
 * playback whenever Vision reports a connection.
 */
package com.welrivex.services

import android.os.Handler
import android.os.Looper
import com.welrivex.Vision
import com.welrivex.modules.SpotifyModule

class SpotifyWatcher {

    companion object {
        private var inst : SpotifyWatcher? = null
        fun instance() : SpotifyWatcher {
            if(inst==null) inst = SpotifyWatcher()
            return inst!!
        }
    }

    var started: Boolean = false

    fun start() {
        // Stops a second start call from scheduling a parallel polling chain.
        if(started) return
        started = true
        checkSpotifyStatus()
    }

    private fun checkSpotifyStatus() {
        if(Vision.isSpotifyConnected())
            SpotifyModule.instance().checkPlaying { }
        // Reschedules itself whether or not Spotify is connected, so polling continues while
        // disconnected.
        Handler(Looper.getMainLooper()).postDelayed( { checkSpotifyStatus() }, 5000)
    }

}
