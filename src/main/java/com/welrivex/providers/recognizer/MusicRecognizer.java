/*
 * Handles voice commands that play random music or stop it, and hands playback to a MusicProvider
 * created once in the constructor. Play triggers are checked before stop triggers. A play request
 * must pass a permission check and an availability check before playback is scheduled, and each
 * outcome is reported through VisionResponse. In test mode fixed response keys are sent instead of
 * playing or stopping.
 */
package com.welrivex.providers.recognizer;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.welrivex.R;
import com.welrivex.providers.MusicProvider;
import com.welrivex.providers.VisionResponse;

import javax.inject.Inject;
import javax.inject.Singleton;
import dagger.hilt.android.qualifiers.ApplicationContext;

@Singleton
public class MusicRecognizer extends BaseRecognizer {
    /**
     * Created with MusicProvider.init in the constructor and shared by recognize, reload,
     * stopMusic and play.
     */
    private final MusicProvider musicProvider;

    @Inject
    public MusicRecognizer(@ApplicationContext Context context, VisionResponse parent) {
        super(context, parent);
        musicProvider = MusicProvider.init(context);
    }

    @Override
    public boolean recognize(String text) {
        String command = findSentence(context.getResources().getStringArray(R.array.randomPlayTriggers), text);

        Log.i("MusicRecognizer", "text: " + text);
        Log.i("MusicRecognizer", "command: " + command);

        if (command != null) {
            // Missing permission still counts as handled: the user is told first, and the
            // permission request follows 3000 ms later.
            if (!musicProvider.hasPermission()) {
                visionResponse.onVisionResponse(context.getString(R.string.response_no_music_permission));
                new Handler().postDelayed(musicProvider::permissionRequest, 3000);
                return true;
            }

            // When permission is granted but there is nothing to play, only a message is sent and
            // playback is not attempted.
            if (!musicProvider.canPlay()) {
                visionResponse.onVisionResponse(context.getString(R.string.response_no_music));
                return true;
            }

            if (testMode.isTest) {
                visionResponse.onVisionResponse("play_music");
            } else {
                visionResponse.onVisionResponse(context.getString(R.string.playing_music));
                // Playback starts 1200 ms after the response is sent, on a Handler bound to the
                // calling thread's Looper.
                new Handler().postDelayed(musicProvider::playRandom, 1200);
            }

            return true;
        }

        command = findSentence(context.getResources().getStringArray(R.array.stopMusicTriggers), text);

        if (command != null) {
            if (testMode.isTest) {
                visionResponse.onVisionResponse("stop_music");
            } else {
                // Playback is stopped before the stopping message is sent.
                musicProvider.stop();
                visionResponse.onVisionResponse(context.getString(R.string.stopping_music));
            }

            return true;
        }

        return false;
    }

    public void reload() {
        // Passes the reload straight to the provider; nothing is cached in this recognizer.
        musicProvider.reload();
    }

    public void stopMusic() {
        musicProvider.stop();
    }

    /**
     * Goes through recognize with the first randomPlayTriggers entry of the current language.
     */
    public void play() {
        // The result of recognize is discarded, so any outcome reaches the user only through
        // visionResponse.
        recognize(context.getResources().getStringArray(R.array.randomPlayTriggers)[0]);
    }
}
