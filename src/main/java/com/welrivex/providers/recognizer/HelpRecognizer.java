/*
 * Runs an emergency call in two steps: a help trigger asks for confirmation, and a confirm trigger
 * then dials a stored number with the speaker turned on. Progress is published on Vision.helpMode:
 * 1 while confirmation is awaited, 2 while calling, and 0 on reset or cancel. The first step
 * records "help" in ContextProvider.lastCommand. Both steps need the CALL_PHONE permission, and in
 * test mode fixed response keys replace the real actions.
 */
package com.welrivex.providers.recognizer;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.ralvovio.framework.FD;
import com.welrivex.R;
import com.welrivex.Vision;
import com.welrivex.activities.MainActivity;
import com.welrivex.providers.ContextProvider;
import com.welrivex.providers.VisionResponse;

import javax.inject.Inject;
import javax.inject.Singleton;
import dagger.hilt.android.qualifiers.ApplicationContext;

@Singleton
public class HelpRecognizer extends BaseRecognizer {

    @Inject
    public HelpRecognizer(@ApplicationContext Context context, VisionResponse parent) {
        super(context, parent);
    }

    public boolean recognizeConfirm(String text) {
        Log.i("recognizeConfirm", text);

        String command = findSentence(context.getResources().getStringArray(R.array.confirmTriggers), text);

        // Any text without a confirm trigger cancels the pending request by resetting helpMode to
        // 0.
        if (command == null) {
            Vision.helpMode.onNext(0);
            return false;
        }

        if (testMode.isTest) {
            visionResponse.onVisionResponse("help_confirmed");
            return true;
        }

        // This check goes through MainActivity.self; if the permission has been lost since the
        // question, the request is cancelled.
        if (ActivityCompat.checkSelfPermission(MainActivity.self, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            Vision.helpMode.onNext(0);
            return false;
        }

        visionResponse.onVisionResponse(context.getString(R.string.calling_for_help));
        Vision.helpMode.onNext(2);

        // The call starts 1500 ms after the spoken notice. At 2500 ms the audio switches to
        // in-call mode with speakerphone and helpMode returns to 0. Both tasks run on a Handler
        // bound to the calling thread's Looper.
        new Handler().postDelayed(() -> {
            Intent intent = new Intent(Intent.ACTION_CALL);
            String number = FD.prefs().get("help_number", "112");
            // With no stored value the default is 112, and a stored string "null" also falls back
            // to 112.
            intent.setData(Uri.parse("tel:" + (!number.equals("null") ? number : "112")));
            MainActivity.self.startActivity(intent);
        }, 1500);

        new Handler().postDelayed(() -> {
            AudioManager audioManager = (AudioManager) MainActivity.self.getSystemService(Context.AUDIO_SERVICE);
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            audioManager.setSpeakerphoneOn(true);
            Vision.helpMode.onNext(0);
        }, 2500);

        return true;
    }

    @Override
    public boolean recognize(String text) {
        // The help trigger uses strictFindSentence, while confirmation uses the looser
        // findSentence.
        String command = strictFindSentence(context.getResources().getStringArray(R.array.helpTriggers), text);

        if (command == null) {
            return false;
        }

        if (testMode.isTest) {
            ContextProvider.lastCommand = "help";
            visionResponse.onVisionResponse("help_confirm_ask");
            return true;
        }

        if (MainActivity.self == null)
            return false;

        // Without CALL_PHONE the call is never offered, and the text is left unhandled.
        if (ActivityCompat.checkSelfPermission(MainActivity.self, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            Vision.helpMode.onNext(1);
            visionResponse.onVisionResponse(context.getString(R.string.confirm_calling_for_help));
            ContextProvider.lastCommand = "help";
            return true;
        }

        return false;
    }
}
