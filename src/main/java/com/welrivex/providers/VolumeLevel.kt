/*
 * Manages the audio streams used around speech. It derives a speech level from the speech_volume
 * preference, mutes or unmutes five streams together, and saves or restores a music-stream level
 * per key. The isMuted flag links these calls: muteSpeech sets it, unmuteSpeech and setVolumeLevel
 * clear it, and saveVolumeLevel stores nothing while it is set. refreshVolume runs at
 * construction, and later preference changes take effect only when it is called again.
 */
package com.welrivex.providers

import android.annotation.SuppressLint
import android.media.AudioManager
import android.os.Build
import android.util.Log
import com.ralvovio.framework.FD
import com.welrivex.Vision
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class VolumeLevel @Inject constructor(
    private val audioManager: AudioManager
)
{
    private val TAG = "VolumeLevel";
    /**
     * Music-stream level in stream steps that unmuteSpeech restores.
     */
    private var speechVolumeLevel: Int = 0
    private var isMuted = false

    init {
        refreshVolume()
    }

    fun refreshVolume(){
        // The preference counts tenths of the maximum. The default "8" gives 0.8, so with a
        // maximum of 15 the level is (0.8*15).toInt() = 12. A stored 0 becomes 0.1, which gives 1
        // for that maximum. A non-numeric value makes toFloat throw.
        var value = (FD.prefs().get("speech_volume") ?: "8").toFloat() / 10f
        if(value == 0f){
            value = 0.1f
        }

        Log.i("speechVolume", value.toString())
        speechVolumeLevel = ( value * audioManager.getStreamMaxVolume( AudioManager.STREAM_MUSIC)).toInt()
    }

    @SuppressLint("MissingPermission")
    fun muteBeep() {
        try {
            if (Build.VERSION.SDK_INT >= Build. VERSION_CODES.M)
                audioManager.adjustStreamVolume(AudioManager.STREAM_SYSTEM, AudioManager.ADJUST_MUTE, 0)
            else
                audioManager.setStreamMute(AudioManager.STREAM_SYSTEM, true)
        } catch (e: SecurityException) {
            e.printStackTrace()
        }

    }

    fun muteSpeech() {
        Log.i(TAG, "MUTE "+ isMuted.toString());
        // While Vision is talking this returns before isMuted is set, so the streams and the flag
        // stay as they were.
        if(Vision.isTalking()) return
        isMuted = true
        // If a SecurityException is thrown partway, the earlier streams stay muted and the later
        // ones do not, while isMuted is already true.
        try {
            if (Build. VERSION.SDK_INT >= Build. VERSION_CODES.M) {
                audioManager.adjustStreamVolume(AudioManager.STREAM_NOTIFICATION, AudioManager.ADJUST_MUTE, 0)
                audioManager.adjustStreamVolume(AudioManager.STREAM_ALARM, AudioManager.ADJUST_MUTE, 0)
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0)
                audioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_MUTE, 0)
                audioManager.adjustStreamVolume(AudioManager.STREAM_SYSTEM, AudioManager.ADJUST_MUTE, 0)
            } else {
                audioManager.setStreamMute(AudioManager.STREAM_NOTIFICATION, true)
                audioManager.setStreamMute(AudioManager.STREAM_ALARM, true)
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true)
                audioManager.setStreamMute(AudioManager.STREAM_RING, true)
                audioManager.setStreamMute(AudioManager.STREAM_SYSTEM, true)
            }
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
    }

    fun unmuteSpeech() {
        Log.i(TAG, "UNMUTE "+ isMuted.toString());
        isMuted = false
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                audioManager.adjustStreamVolume(AudioManager.STREAM_NOTIFICATION, AudioManager.ADJUST_UNMUTE, 0)
                audioManager.adjustStreamVolume(AudioManager.STREAM_ALARM, AudioManager.ADJUST_UNMUTE, 0)
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0)
                audioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_UNMUTE, 0)
                audioManager.adjustStreamVolume(AudioManager.STREAM_SYSTEM, AudioManager.ADJUST_UNMUTE, 0)
            } else {
                audioManager.setStreamMute(AudioManager.STREAM_NOTIFICATION, false)
                audioManager.setStreamMute(AudioManager.STREAM_ALARM, false)
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false)
                audioManager.setStreamMute(AudioManager.STREAM_RING, false)
                audioManager.setStreamMute(AudioManager.STREAM_SYSTEM, false)
            }
            // After the unmute, the music stream is always reset to speechVolumeLevel, so any
            // level set while muted is overwritten.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, speechVolumeLevel, 0)
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
    }

    fun setVolumeLevel(key:String){
        isMuted = false
        // The level is read per key from speech_volume_<key>. A missing or non-positive value
        // falls back to 20% of the music maximum, for example (15*0.2).toInt() = 3.
        var volume = FD.prefs().get("speech_volume_$key", 0)

        Log.i("setVolume", "byKey: $key on $volume")

        if(volume <=0 ){
            volume = (audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.2).toInt()
        }

        Log.i("setVolume", "byKey: $key on $volume")

        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0)
    }

    fun saveVolumeLevel(key:String){
        // Nothing is saved while the muted flag is set, so a level read during muting never
        // replaces the stored one for that key.
        if(isMuted) return

        Log.i("saveVolume", "byKey: $key on ${audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)}")

        FD.prefs().set("speech_volume_$key", audioManager.getStreamVolume(AudioManager.STREAM_MUSIC))
    }
}
