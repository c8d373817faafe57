/*
 * Reacts to system settings changes, such as hardware volume keys, by recording the current
 * volume. When the player is playing, it delegates to CoreService under "spotify". While the
 * assistant is speaking, it stores a 0–10 speech volume and asks VolumeLevel to refresh.
 */
package com.welrivex.helpers;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.util.Log;

import com.ralvovio.framework.FD;
import com.welrivex.Vision;
import com.welrivex.modules.SpotifyModule;
import com.welrivex.providers.VolumeLevel;
import com.welrivex.services.CoreService;

import javax.inject.Inject;
import javax.inject.Singleton;
import dagger.hilt.android.qualifiers.ApplicationContext;

@Singleton
public class SettingsContentObserver extends ContentObserver {
    private static final String TAG = "SettingsContentObserver";
    /**
     * Class for detecting if volume level of telephone is increased or decrease even from hardware.
     */
    AudioManager audioManager;
    /**
     * Injected and refreshed after a new speech volume is saved.
     */
    private VolumeLevel volumeLevel;

    @Inject
    public SettingsContentObserver(@ApplicationContext Context context, VolumeLevel volumeLevel) {
        // Handler() binds to the looper of the constructing thread, so onChange callbacks are
        // delivered on that thread.
        super(new Handler());
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.volumeLevel = volumeLevel;
    }

    @Override
    public boolean deliverSelfNotifications() {
        return super.deliverSelfNotifications();
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);

        Log.v(TAG, "Settings change detected");

        // Playback takes priority. While playing, the speech volume is not touched, even if the
        // assistant is talking.
        if (SpotifyModule.instance().getLocalState() == SpotifyModule.PLAYING) {
            CoreService.saveVolumeLevel("spotify");
            return;
        }

        if (Vision.isTalking()) {
            // Scales the music stream to 0–10 with integer division. For example, 7 of 15 gives 70
            // / 15 = 4, stored as the string "4".
            String toSave = String.valueOf(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 10 / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            Log.i("toSave", toSave);
            FD.prefs().set("speech_volume", toSave);
            volumeLevel.refreshVolume();
        }


    }
}
