/*
 * Wraps an Android TextToSpeech engine that is bound to a named engine package. Each constructor
 * starts the engine through init, and the language and voice are then applied by setupLanguage,
 * either from the init callback or later through afterInit or adjustLanguage. speak posts text to
 * the main looper, where speakRaw splits it at punctuation into queued utterances whose ids mark
 * the last part. The wantToSpeak flag is set by speak and cleared by stop.
 */
package com.welrivex.speech;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welrivex.Config;
import com.welrivex.providers.SpeechListener;
import com.welrivex.services.CoreService;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class Speaker {
    private final Context mContext;
    private TextToSpeech textToSpeach;
    private SpeechListener speechListener;
    /**
     * Set only when the first constructor's init callback reports failure. While it is set,
     * hasData reports false and adjustLanguage does nothing.
     */
    private boolean hasError = false;
    private boolean wantToSpeak = false;
    private static final String TAG = "VisionSpeaker";


    public Speaker(Context context, VoiceLang voiceLang) {
        mContext = context;
        // Once the engine reports success, the given language is applied; the outcome is also
        // recorded as a Crashlytics custom key.
        init(status -> {
            FirebaseCrashlytics.getInstance().setCustomKey("tts_init_success", status == TextToSpeech.SUCCESS);
            if (status == TextToSpeech.SUCCESS) {
                setupLanguage(voiceLang);
            } else {
                hasError = true;
            }
        });
    }

    /**
     * The context object must be both a Context and a TextToSpeech.OnInitListener, or a cast
     * fails. The listener is stored before init, which is the only way initWith receives the
     * engine.
     */
    public Speaker(Object context, SpeechListener callback) {
        mContext = (Context) context;
        speechListener = callback;
        init((TextToSpeech.OnInitListener) context);
    }

    public Speaker(Context context) {
        this(context, Config.currentVoiceLang());
    }

    /**
     * Reports false after an init failure, and true when no engine exists. Otherwise it checks
     * that the engine has a voice on Lollipop and later, or a language on older versions. Any
     * exception while asking counts as false.
     */
    public boolean hasData() {
        if (hasError) {
            return false;
        }
        if (null == textToSpeach) {
            return true;
        }
        try {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                return null != textToSpeach.getVoice();
            }
            return null != textToSpeach.getLanguage();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    private void init(TextToSpeech.OnInitListener onInitListener) {
        FirebaseCrashlytics.getInstance().log("Speaker init");
        textToSpeach = new TextToSpeech(mContext, onInitListener, "com.google.android.tts");
        // Starts at normal rate; setVoice later raises it to 1.2 on Lollipop and later.
        textToSpeach.setSpeechRate(1);
        if (null != speechListener) {
            speechListener.initWith(textToSpeach);
        }
    }

    public void afterInit() {
        FirebaseCrashlytics.getInstance().log("Speaker afterInit");
        setupLanguage(Config.currentVoiceLang());
    }

    /**
     * Applies the language's locale and then its voice. Exceptions are printed and swallowed, so a
     * failed setup leaves the previous settings in place.
     */
    public void setupLanguage(VoiceLang voiceLang) {
        try {
            textToSpeach.setLanguage(Config.localeByVoiceLang(voiceLang));
            setVoice(voiceLang);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void speak(String text) {
        wantToSpeak = true;
        // Speech runs on the main looper regardless of the calling thread, while the force-stop
        // reset happens at once on the caller's thread.
        new Handler(Looper.getMainLooper()).post(() -> Speaker.this.speakRaw(text));
        CoreService.resetForceStop();
    }

    private void speakRaw(String text) {
        String formatedText = text;
        // Punctuation between two non-digits becomes a break marker, and any remaining dots are
        // removed unless they stand between two digits. For example, "Hi. It is 2.5." becomes
        // "Hi[BREAK] It is 2.5", spoken as two utterances.
        formatedText = formatedText.replaceAll("(\\D)[.!,?](\\D)", "$1[BREAK]$2");
        formatedText = formatedText.replaceAll("(?<!\\d)\\.|\\.(?!\\d)", "");
        // Before Lollipop the text is spoken in one flushing call, with a comma for each break
        // marker.
        if (Build.VERSION_CODES.LOLLIPOP > android.os.Build.VERSION.SDK_INT) {
            textToSpeach.speak(formatedText.replace("[BREAK]", ","), TextToSpeech.QUEUE_FLUSH, null);
            return;
        }
        // For example, "Hi[BREAK] It is 2.5" splits into "Hi" and " It is 2.5". Text without a
        // marker stays as one part.
        String[] separated = formatedText.split("\\[BREAK]");
        Log.i("speak all of", formatedText + " => " + Arrays.toString(separated));
        for (int i = 0; i < separated.length; i++) {
            String part = separated[i];
            // Only the final part gets the id "end", and every earlier part gets "continue".
            String utteranceId = i == separated.length - 1 ? "end" : "continue";
            // QUEUE_ADD appends each part to the end of the engine's queue.
            textToSpeach.speak(part, TextToSpeech.QUEUE_ADD, null, utteranceId);
        }
    }

    /**
     * Speaks the text as given, with no punctuation handling or splitting. It flushes the queue
     * and does not touch wantToSpeak.
     */
    public void fastSpeak(String text) {
        textToSpeach.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    public boolean wantToSpeak() {
        return wantToSpeak;
    }

    @SuppressWarnings("unused")
    public Set<Voice> voices(Locale voiceLocale) {
        Set<Voice> newset = new HashSet<>();
        Set<Voice> allVoices = new HashSet<>();
        try {
            allVoices = textToSpeach.getVoices();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null == allVoices || allVoices.isEmpty()) {
            return newset;
        }
        for (Voice v : allVoices) {
            if (v.getLocale().toString().equals(voiceLocale.toString())) {
                newset.add(v);
            }
        }
        Log.i("all voices", newset + ".");
        return newset;
    }

    public void setVoice(VoiceLang voiceLang) {
        // Does nothing before Lollipop.
        if (Build.VERSION_CODES.LOLLIPOP > android.os.Build.VERSION.SDK_INT) {
            return;
        }
        String voiceName = Config.voiceNameByLang(voiceLang);
        Locale voiceLocale = Config.localeByVoiceLang(voiceLang);
        Log.i(TAG, "VOOICE GET" + voiceName);
        Set<String> features = new HashSet<>();
        if (null == voiceName) {
            // Without a configured name, a fixed voice name for the language is used; every
            // language other than EN gets the second name.
            voiceName = voiceLang == VoiceLang.EN ? "en-us-x-sfg#male_2-local" : "pl-pl-x-oda#male_1-local";
        }
        Set<Voice> allVoices = Config.voices(voiceLocale);
        Voice chosenVoice = null;
        // Scans the voices that Config provides for this locale for an exact name match; if
        // several match, the last one wins.
        for (Voice v : allVoices) {
            if (v.getName().equals(voiceName)) {
                chosenVoice = v;
            }
        }
        if (null == chosenVoice) {
            // If no listed voice has the name, a Voice is built from the name and locale with
            // quality 500, latency 100, network required and no features.
            chosenVoice = new Voice(voiceName, voiceLocale, 500, 100, true, features);
        }
        Log.i(TAG, "VOOICE PUT" + chosenVoice.getName());
        textToSpeach.setVoice(chosenVoice);
        textToSpeach.setSpeechRate(1.2f);
    }

    /**
     * Clears wantToSpeak and halts current and queued speech, but keeps the engine usable.
     */
    public void stop() {
        wantToSpeak = false;
        try {
            textToSpeach.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops and then shuts down the engine. Nothing here creates a new engine, so the Speaker
     * should not be used after this.
     */
    public void end() {
        try {
            textToSpeach.stop();
            textToSpeach.shutdown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-applies the current configured language unless init failed.
     */
    public void adjustLanguage() {
        if (hasError) {
            Log.e(TAG, "TTS INIT ERROR");
            return;
        }
        setupLanguage(Config.currentVoiceLang());
    }

    public enum VoiceLang {PL, EN}

}
