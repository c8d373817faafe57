/*
 * Turns text-to-speech progress into onSpeakStart and onSpeakEnd calls on a single Listener. The
 * constructor picks the callback style by API level: below Jelly Bean MR2 it uses a completion
 * listener plus a 100 ms polling loop, and otherwise an UtteranceProgressListener. initWith
 * attaches the chosen callbacks to a TextToSpeech instance, and must run before isSpeaking.
 * setListener must run before any speech, because every callback calls the listener directly.
 */
package com.welrivex.providers;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SpeechListener {

    private static final String TAG = "SpeachListener";
    private TextToSpeech textToSpeach;
    private Listener listener;
    // 0 = not speaking, 1 = speaking (used by the polling fallback)
    private int lastState = 0;
    private UtteranceProgressListener utteranceProgressListener;
    private TextToSpeech.OnUtteranceCompletedListener onUtteranceCompletedListener;

    public interface Listener {
        void onSpeakStart();
        void onSpeakEnd();
    }

    @Inject
    public SpeechListener() {
        if (Build.VERSION_CODES.JELLY_BEAN_MR2 > Build.VERSION.SDK_INT) {
            initOldSystem();
        } else {
            initNewSystem();
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private void initOldSystem() {
        // The end event is posted to the main looper, so the listener always runs on the main
        // thread.
        this.onUtteranceCompletedListener = (utteranceId) -> {
            Log.i(TAG, "onUtteranceCompleted");
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(() -> listener.onSpeakEnd());
        };
    }

    private void initNewSystem() {
        this.utteranceProgressListener = new UtteranceProgressListener() {

            @Override
            public void onStart(String s) {
                Log.i(TAG, "onStart2");
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(() -> {
                    listener.onSpeakStart();
                    Log.i(TAG, "onStart");
                });
            }

            @Override
            public void onDone(String utteranceId) {
                // Utterances with the id "continue" end without an event, and only other ids
                // produce onSpeakEnd. onStart has no such filter, so each such part still reports
                // a start.
                if ("continue".equals(utteranceId)) {
                    Log.i(TAG, "continue");
                    return;
                }

                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(() -> {
                    listener.onSpeakEnd();
                    Log.i(TAG, "onDone");
                });
            }

            @Override
            public void onError(String utteranceId) {
                // An error is reported as an end, so a listener that saw a start still receives a
                // matching end.
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(() -> {
                    Log.i(TAG, "onError");
                    listener.onSpeakEnd();
                });
            }
        };
    }

    public void initWith(TextToSpeech textToSpeach) {
        this.textToSpeach = textToSpeach;
        if (utteranceProgressListener != null) {
            this.textToSpeach.setOnUtteranceProgressListener(utteranceProgressListener);
            Log.i(TAG, "Init utteranceProgressListener");
        } else {
            this.textToSpeach.setOnUtteranceCompletedListener(this.onUtteranceCompletedListener);
            // Completion callbacks alone give no start event, so the older path also polls
            // isSpeaking.
            speakListener();
            Log.i(TAG, "Init setOnUtteranceCompletedListener");
        }
    }

    private void speakListener() {
        // The Handler binds to the calling thread's looper, so initWith must run on a thread that
        // has one. The loop reschedules itself every 100 ms and has no stop.
        new Handler().postDelayed(() -> {
            // lastState makes each change fire once. Speaking seen with state 0 sets it to 1 and
            // reports a start; silence seen with state 1 sets it to 0 and reports an end. Repeated
            // polls in the same state do nothing.
            if (textToSpeach.isSpeaking() && lastState == 0) {
                lastState = 1;
                listener.onSpeakStart();
            } else if (!textToSpeach.isSpeaking() && lastState == 1) {
                lastState = 0;
                listener.onSpeakEnd();
            }
            speakListener();
        }, 100);

    }

    public boolean isSpeaking() {
        return textToSpeach.isSpeaking();
    }
}
