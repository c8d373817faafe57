/*
 * Wraps an Android SpeechRecognizer that is bound to one fixed service component and keeps it
 * listening in a loop. init builds the recognizer and a reusable intent, and listen starts a
 * session unless a force or tutorial block is set. The listener callbacks then restart or
 * re-listen after errors. Final results are debounced by time and checked for duplicates, and
 * onVisionUnderstand then hands the phrases to ContextProvider on a Handler. Each exception from
 * that call becomes a conversation entry, a spoken reply or a resumed listen. Partial results are
 * shown live and kept in lastPartial, so they can still be acted on when no final result arrives.
 */
package com.welrivex.speech;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;

import com.ralvovio.framework.FD;
import com.welrivex.Config;
import com.welrivex.R;
import com.welrivex.Vision;
import com.welrivex.activities.MainActivity;
import com.welrivex.activities.dev.DebugActivity;
import com.welrivex.exceptions.NotRecognized;
import com.welrivex.exceptions.VisionCommandNotFound;
import com.welrivex.exceptions.VisionFoundButDontArchive;
import com.welrivex.exceptions.VisionRuntimeListen;
import com.welrivex.helpers.Track;
import com.welrivex.models.ConversationItem;
import com.welrivex.modules.TutorialModule;
import com.welrivex.providers.ContextProvider;
import com.welrivex.providers.VisionResponse;
import com.welrivex.render.ActivationIcons;
import com.welrivex.repository.ConversationRepository;
import com.welrivex.services.CoreService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;
import dagger.hilt.android.qualifiers.ApplicationContext;

/**
 * Responsible for: Voice recognizer
 */
@Singleton
public class Recognizer {
    private static final String TAG = "Vision.Recognizer";
    private SpeechRecognizer speechRecognizer;
    private Context context;
    private ConversationRepository conversationRepository;
    private VisionResponse visionResponse;
    private ContextProvider contextProvider;
    private Intent speechIntent;
    /**
     * Time in milliseconds of the most recent recognizer activity, starting at construction. It is
     * public, so other classes can read it to judge how long the recognizer has been silent.
     */
    public long lastAction = Calendar.getInstance().getTimeInMillis();
    /**
     * String form of the last accepted final result list. onResults compares against it to drop a
     * repeat that arrives within 4 seconds.
     */
    private String lastStringResult = "";
    /**
     * Either block flag makes listen return at once and stops restart from listening again. Both
     * flags start false.
     */
    private boolean forceBlock = false;
    private boolean tutorialBlock = false;
    /**
     * Latest partial hypotheses. The field is cleared when a final result is accepted or when
     * onVisionUnderstand() consumes it.
     */
    public List<String> lastPartial;
    /**
     * Time of the last accepted final result, while lastUnderstand holds the time of the last
     * onVisionUnderstand call with a list. Both start at zero, so the first result is never
     * debounced.
     */
    private long lastResult;
    long lastUnderstand;

    public void setForceBlock(boolean value) {
        this.forceBlock = value;
    }

    public boolean isForceBlock() {
        return this.forceBlock;
    }

    public void setTutorialBlock(boolean value) {
        this.tutorialBlock = value;
    }

    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public boolean isTutorialBlock() {
        return this.tutorialBlock;
    }

    @Inject
    public Recognizer(@ApplicationContext Context context, ConversationRepository conversationRepository, VisionResponse visionResponse,
                      ContextProvider contextProvider) {
        this.context = context;
        this.conversationRepository = conversationRepository;
        this.visionResponse = visionResponse;
        this.contextProvider = contextProvider;

        // Because init runs in the constructor, the recognizer exists as soon as this singleton is
        // injected, but nothing is heard until listen is called.
        init();
    }

    private void init() {
        // The recognizer is bound to a fixed recognition service component instead of the device
        // default, and the listener is attached afterwards in setLang.
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(context, ComponentName.unflattenFromString(
                "com.google.android.googlequicksearchbox/com.google.android.voicesearch.serviceapi.GoogleRecognitionService"));

        speechIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        speechIntent.putExtra("calling_package", context.getPackageName());
        // The intent asks for up to three alternatives and enables partial results, which feed
        // onPartialResults and lastPartial.
        speechIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 3);
        speechIntent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        setLang();
        Config.log("SpeechRecognizer - init");
    }

    /**
     * Reattaches the listener to the current recognizer and writes the configured locale into all
     * three language extras. putExtra replaces earlier values, so calling this after a language
     * change affects the next listen without rebuilding the intent. It relies on speechIntent
     * having been created by init.
     */
    public void setLang() {
        if (null != speechRecognizer) {
            speechRecognizer.setRecognitionListener(recognitionListener);
        }
        Locale locale = Config.locale();
        Track.setUserProperty("lang", locale.toString());
        speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, locale.toString());
        speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, locale.toString());
        speechIntent.putExtra(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES, locale.toString());
    }

    /**
     * Starts one session on the shared intent, first recreating the recognizer if destroyListener
     * had cleared it. The recognition_problem preference records the outcome: false after a
     * successful start, and true when recognition is unavailable or starting throws. The main
     * screen refreshes its status only on success.
     */
    public void listen() {
        if (forceBlock || tutorialBlock) {
            Log.i(TAG, "listen blocked");
            return;
        }
        if (null == speechRecognizer) {
            init();
        }
        try {
            Log.i(TAG, " can ? " + SpeechRecognizer.isRecognitionAvailable(context));
            if (SpeechRecognizer.isRecognitionAvailable(context)) {
                speechRecognizer.startListening(speechIntent);
                FD.prefs().set("recognition_problem", false);
                if (MainActivity.self != null) {
                    MainActivity.self.refreshRecognitionStatus();
                }
            } else {
                FD.prefs().set("recognition_problem", true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FD.prefs().set("recognition_problem", true);
        }
    }

    /**
     * Rebuilds everything: the old instance is destroyed, and a new recognizer and intent are
     * created. It then mutes and listens again unless a block flag is set. It is used for errors
     * where the old instance is not reused.
     */
    private void restart() {
        Config.log("SpeechRecognizer - restart");
        destroyListener();
        init();
        if (!this.forceBlock && !this.tutorialBlock) {
            CoreService.mute();
            listen();
        }
    }

    public void refreshListener() {
        Config.log("SpeechRecognizer - refreshListener");
        restart();
    }

    /**
     * Cancels the current session but keeps the recognizer, so a later listen can reuse it.
     */
    public void stopListener() {
        Config.log("SpeechRecognizer - stopListener");
        if (null == speechRecognizer) {
            return;
        }
        try {
            speechRecognizer.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Destroys the recognizer and nulls the field, so the next listen or restart creates a fresh
     * one.
     */
    public void destroyListener() {
        Config.log("SpeechRecognizer - destroyListener");
        if (null == speechRecognizer) {
            return;
        }
        try {
            speechRecognizer.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        speechRecognizer = null;
    }

    /**
     * Older path that creates the recognizer only when it is missing and checks only forceBlock.
     * If starting throws, it retries through refreshListener after 500 ms on the current thread's
     * looper.
     */
    @Deprecated
    public void refreshListenerOld() {
        Log.i(TAG, "refresh listener");
        Config.log("SpeechRecognizer - refreshListener");
        if (forceBlock) {
            Log.i(TAG, "refresh blocked");
            return;
        }
        if (null == speechRecognizer) {
            speechRecognizer = SpeechRecognizer.createSpeechRecognizer(context, ComponentName.unflattenFromString(
                    "com.google.android.googlequicksearchbox/com.google.android.voicesearch.serviceapi.GoogleRecognitionService"));
            speechRecognizer.setRecognitionListener(recognitionListener);
        }
        CoreService.mute();
        try {
            speechRecognizer.startListening(speechIntent);
            FD.prefs().set("recognition_problem", false);
            if (MainActivity.self != null) {
                MainActivity.self.refreshRecognitionStatus();
            }
        } catch (Exception e) {
            e.printStackTrace();
            new Handler().postDelayed(this::refreshListener, 500);
        }
    }

    /**
     * These callbacks decide whether listening resumes after each session, so changes here affect
     * the continuous listening loop.
     */
    private final RecognitionListener recognitionListener = new RecognitionListener() {
        @Override
        public void onReadyForSpeech(Bundle params) {
            ActivationIcons.recognitionStatus(ActivationIcons.IconStatus.READY);
            Log.i(TAG, "onReadyForSpeech " + Integer.toHexString(speechRecognizer.hashCode()));
            Config.log("SpeechRecognizer - onReadyForSpeech");
            // The ready, error, result and partial callbacks all refresh lastAction, so it tracks
            // the latest sign of life from the recognizer.
            lastAction = Calendar.getInstance().getTimeInMillis();
            CoreService.muteSystemBeep();
        }

        @Override
        public void onBeginningOfSpeech() {
            Log.i(TAG, "onBeginningOfSpeech" + Integer.toHexString(speechRecognizer.hashCode()));
            ActivationIcons.recognitionStatus(ActivationIcons.IconStatus.PENDING);
            Config.log("SpeechRecognizer - onBeginningOfSpeech");
        }

        @Override
        public void onRmsChanged(float rmsdB) {
        }

        @Override
        public void onBufferReceived(byte[] buffer) {

        }

        @Override
        public void onEndOfSpeech() {
            Log.i(TAG, "onEndOfSpeech ");
            Config.log("SpeechRecognizer - onEndOfSpeech");
        }

        @Override
        public void onError(int error) {
            Config.log("SpeechRecognizer - onError " + error);
            DebugActivity.errorLog(error);
            Log.i(TAG, "onError" + error);
            lastAction = Calendar.getInstance().getTimeInMillis();
            ActivationIcons.recognitionStatus(ActivationIcons.IconStatus.READY);
            // Server, client, speech-timeout and busy errors rebuild the recognizer through
            // restart. A no-match error listens again on the same instance. Every other code
            // leaves listening stopped.
            switch (error) {
                case SpeechRecognizer.ERROR_SERVER:
                case SpeechRecognizer.ERROR_CLIENT:
                case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                    restart();
                    break;
                case SpeechRecognizer.ERROR_NO_MATCH:
                    listen();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onResults(Bundle result) {
            // A final result is dropped if it arrives within one second of the last accepted
            // result, or of any onVisionUnderstand call, including one fed from partials. This
            // keeps one utterance from being handled twice.
            if (Calendar.getInstance().getTimeInMillis() - lastResult < 1000) {
                Log.e(TAG, "Cancelled, lastResult less than 1s");
                return;
            }
            if (Calendar.getInstance().getTimeInMillis() - lastUnderstand < 1000) {
                Log.e(TAG, "Cancelled, lastUnderstand less than 1s");
                return;
            }
            // Clearing the partials here stops onVisionUnderstand() from replaying them after this
            // final result.
            lastPartial = null;

            ActivationIcons.recognitionStatus(ActivationIcons.IconStatus.WORKING);
            List<String> results = result.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            // A missing result list is treated as empty and is still passed on.
            if (null == results) {
                results = new ArrayList<>();
            }
            Log.i(TAG, "onResults " + results + " " + toString());
            // Identical lists are dropped within 4 seconds. For example, a repeat of [open camera]
            // arriving 2,500 ms after the last accepted result is ignored, while one arriving
            // after 4,200 ms is processed again.
            if (lastStringResult.equals(results.toString()) && Calendar.getInstance().getTimeInMillis() - lastResult < 4000) {
                Log.e(TAG, "Cancelled, last results are same and less than 4s");
                return;
            }
            lastStringResult = results.toString();
            DebugActivity.log(results.toString());
            // Keeps at most the first three alternatives, matching the count requested in the
            // intent.
            if (results.size() > 3) {
                results = results.subList(0, 3);
            }
            onVisionUnderstand(results);
            // onVisionUnderstand only posts the real work, so these timestamps mark the moment of
            // dispatch, not of completion.
            lastAction = Calendar.getInstance().getTimeInMillis();
            lastResult = Calendar.getInstance().getTimeInMillis();
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
            ArrayList<String> results = partialResults.getStringArrayList(
                    SpeechRecognizer.RESULTS_RECOGNITION);
            // Only the first hypothesis is shown as live text, but the whole list is stored for a
            // later onVisionUnderstand() call.
            onPartialUnderstand(results);
            Log.i(TAG, "onPartialResults " + results + " " + Recognizer.this.toString());
            Recognizer.this.lastPartial = results;
            lastAction = Calendar.getInstance().getTimeInMillis();
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
            Log.i(TAG, "onEvent");
        }
    };

    /**
     * Acts on the stored partial hypotheses when no final result was accepted in the last 2
     * seconds. It needs a non-empty list whose first entry is non-empty. lastPartial is cleared
     * afterwards, so the same partials are used once.
     */
    public void onVisionUnderstand() {
        if (Calendar.getInstance().getTimeInMillis() - lastResult < 2000) {
            return;
        }
        if (null != lastPartial && !lastPartial.isEmpty() && !lastPartial.get(0).isEmpty()) {
            Log.i(TAG, "onVisionUnderstand last partial " + lastPartial.size());
            onVisionUnderstand(lastPartial);
            lastPartial = null;
        }
    }

    /**
     * Setting lastUnderstand makes onResults ignore any final result in the next second. Listening
     * is also force-stopped before the phrases are handled.
     */
    public void onVisionUnderstand(List<String> result) {
        lastUnderstand = Calendar.getInstance().getTimeInMillis();
        Log.i(TAG, result + " = EEEEEE");
        CoreService.stopListenForce();
        // contains matches whole entries, so the greeting must be one complete alternative. While
        // the main tutorial is incomplete, this starts the tutorial speech and returns without
        // resuming listening.
        if ((result.contains("hello") || result.contains("cześć")) && !TutorialModule.isComplete(context, "main")) {
            if (MainActivity.self != null) {
                MainActivity.self.initialTutorialSpeech();
            }
            return;
        }
        // @TODO wywalic try cache
        new Handler().post(() -> {
            try {
                // The work is posted to the current thread's looper, so it runs after this call
                // returns. Lists longer than five are cut to their first four entries, and shorter
                // lists pass unchanged.
                contextProvider.receiveText(
                        result.size() > 5
                                ?
                                result.subList(0, 4)
                                :
                                result);
                Vision.incrementAlertBySpeech();
            } catch (NotRecognized | VisionRuntimeListen notRecognized) {
                notRecognized.printStackTrace();
                if (result.size() > 0) {
                    conversationRepository.addMessage(new ConversationItem(result.get(0), -1));
                }
                CoreService.listenForce();
                return;
            } catch (VisionCommandNotFound visionCommandNotFound) {
                visionCommandNotFound.printStackTrace();
                if (result.size() > 0) {
                    conversationRepository.addMessage(new ConversationItem(result.get(0), -1));
                }
                visionResponse.onVisionResponse(context.getString(R.string.command_not_found), 1);
                return;
            } catch (VisionFoundButDontArchive visionFoundButDontArchive) {
                visionFoundButDontArchive.printStackTrace();
                if (MainActivity.self != null && MainActivity.conversationAdapter != null) {
                    MainActivity.conversationAdapter.removePartial();
                }
                CoreService.listenForce();
                return;
            }
        });
    }

    /**
     * An empty list clears the live text with an empty string; otherwise the first hypothesis is
     * shown.
     */
    private void onPartialUnderstand(List<String> result) {
        if (result.size() == 0) {
            contextProvider.partialText("");
            return;
        }
        String text = result.get(0);
        contextProvider.partialText(text);
    }
}
