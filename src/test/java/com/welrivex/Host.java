package com.welrivex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.provider.MediaStore;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.spotify.android.appremote.api.SpotifyAppRemote;
import com.welrivex.activities.commands.CommandEditActivity;
import com.welrivex.helpers.VisionFirebaseMessagingService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * The host's part of running the app under Robolectric, as Android does on a device: it launches
 * the launcher activity, follows the activities, services and broadcasts the app starts, answers
 * permission requests with Allow, initialises text-to-speech, hands speech to the app's
 * recogniser and reports what the app says and shows. Used by the start command and the tests;
 * the stand-in servers must be started (standin.Servers.start()) before the app's classes load.
 */
public class Host {
    public static final String SPOTIFY_PACKAGE = "com.spotify.music";
    public static final String MAPS_PACKAGE = "com.google.android.apps.maps";

    public final Application app = RuntimeEnvironment.getApplication();
    /** What happened, a line each: spoken texts, toasts, dialogs, intents for other apps. */
    public final List<String> events = new ArrayList<>();

    private final Deque<Screen> screens = new ArrayDeque<>();
    private final Map<ComponentName, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Each text-to-speech instance, with how many of its spoken texts report() has already added
     * to events.
     */
    private final Map<TextToSpeech, Integer> speakers = new HashMap<>();
    /**
     * Compared by identity, so each dialog instance is reported once however often it shows.
     */
    private final Set<Dialog> dialogsSeen = Collections.newSetFromMap(new java.util.IdentityHashMap<>());
    /**
     * Robolectric keeps returning the last request, so requests already answered are kept here to
     * avoid answering them every round.
     */
    private final Set<Object> permissionRequests = new HashSet<>();
    /**
     * How many of the toasts shown so far are already in events.
     */
    private int toastsSeen;
    /**
     * Music library rows: file path, then title, in the column order of the cursor built in
     * addSong.
     */
    private final List<Object[]> songs = new ArrayList<>();
    /**
     * Used with lastPhrase to space phrases as the app expects.
     */
    private long lastSaid;
    /** Time passed on this device beyond the JDK's clock, by pass(). */
    private long timePassed;
    private String lastPhrase;
    /**
     * Null until the app starts another app's activity. answer() needs both set.
     */
    private Activity otherAppCaller;
    private Intent otherAppIntent;

    /**
     * One activity on the back stack. A result goes to parent only when requestCode is 0 or more.
     */
    private static class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final Screen parent;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, Intent intent, Screen parent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.parent = parent;
            this.requestCode = requestCode;
        }
    }

    public Host() {
        PackageInfo spotify = new PackageInfo();
        spotify.packageName = SPOTIFY_PACKAGE;
        // The package manager reports the music app's package as installed.
        shadowOf(app.getPackageManager()).installPackage(spotify);
        // a new device: its Spotify app has played nothing yet
        ReflectionHelpers.setStaticField(SpotifyAppRemote.class, "remote", null);
        // a new process: no command kept from another test's command screen
        CommandEditActivity.command = null;
        // screens draw a frame as the clock goes on, so an animation takes its time instead of
        // running to its end at once
        ShadowChoreographer.setPaused(true);
        // the text-to-speech engine's installed voices, two for each of the app's languages
        for (String voice : new String[]{"en-us-x-sfg#male_2-local", "en-us-x-iol-local", "pl-pl-x-oda#male_1-local", "pl-pl-x-bmg-local"}) {
            ShadowTextToSpeech.addVoice(new Voice(voice, voice.startsWith("pl") ? new Locale("pl", "PL") : Locale.US,
                    Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, false, Collections.emptySet()));
        }
        // Google Maps, an app with a launcher screen
        ResolveInfo maps = new ResolveInfo();
        maps.activityInfo = new ActivityInfo();
        maps.activityInfo.packageName = MAPS_PACKAGE;
        maps.activityInfo.name = "com.google.android.maps.MapsActivity";
        // Only a launcher intent aimed at the maps package resolves, to this activity.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(MAPS_PACKAGE), maps);
        // Google's speech recogniser, whose part Robolectric's SpeechRecognizer plays
        ResolveInfo recognition = new ResolveInfo();
        recognition.serviceInfo = new ServiceInfo();
        recognition.serviceInfo.packageName = "com.google.android.googlequicksearchbox";
        recognition.serviceInfo.name = "com.google.android.voicesearch.serviceapi.GoogleRecognitionService";
        // Lets SpeechRecognizer.isRecognitionAvailable find a recognition service.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(RecognitionService.SERVICE_INTERFACE), recognition);
        // no Play Store here: binding to its review service fails, as on a device without it
        shadowOf(app).declareComponentUnbindable(new ComponentName("com.android.vending",
                "com.google.android.finsky.inappreviewservice.InAppReviewService"));
        // each host is a device of its own, with its own id
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, Long.toHexString(System.nanoTime()));
        // a service bound before anything started it is created by Robolectric, as BIND_AUTO_CREATE does
        System.setProperty("robolectric.bindRealServices", "true");
    }

    /** Starts the app from its launcher activity and lets it settle. */
    public Activity start() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // No parent and request code -1, so the launcher screen returns no result.
        launch(launch, null, -1);
        settle();
        return activity();
    }

    /** Closes every screen and service the app has open. */
    public void stop() {
        while (!screens.isEmpty()) {
            ActivityController<? extends Activity> controller = screens.pop().controller;
            // A screen the app already destroyed is not destroyed twice.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        for (ServiceController<? extends Service> service : services.values()) {
            service.destroy();
        }
        // Forgotten after destroying, so a later start creates each service anew.
        services.clear();
    }

    /** The user swipes the app away from the recent screens: its services hear it, its screens close. */
    public void removeTask() {
        for (ServiceController<? extends Service> service : new ArrayList<>(services.values())) {
            // getLast() is the bottom of the stack, the screen the task began with.
            service.get().onTaskRemoved(screens.isEmpty() ? null : screens.getLast().intent);
        }
        for (Screen screen : screens) {
            // Screens are only asked to finish. settle() then destroys them one per round in
            // finishActivities.
            screen.controller.get().finish();
        }
        settle();
    }

    /** The system stops one of the app's services, as Android may at any time (e.g. for memory). */
    public void kill(Class<? extends Service> cls) {
        ServiceController<? extends Service> service = services.remove(new ComponentName(app, cls));
        if (service != null) {
            service.destroy();
        }
        settle();
    }

    public Activity activity() {
        // peek() is the top of the stack, since launch pushes to the front.
        return screens.isEmpty() ? null : screens.peek().controller.get();
    }

    /** Runs the main looper and lets background work finish, following what the app starts. */
    public void settle() {
        // 20000 ms of app time is 200 rounds of 100 ms.
        settle(20000);
    }

    /**
     * Settles for at most the given time on the app's clock (some screens poll for ever); it ends
     * sooner once neither the main looper nor another thread has had work for a while.
     */
    public void settle(long maxMillis) {
        int quiet = 0;
        long busySince = System.currentTimeMillis();
        for (long round = 0; round < maxMillis / 100; round++) {
            // Read before idle(), so work already queued at the start of the round counts as busy.
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle() || backgroundBusy();
            shadowOf(Looper.getMainLooper()).idle();
            busy |= follow();
            // Moves the looper's clock 100 ms so delayed posts come due. maxMillis / 100 rounds
            // thus cover maxMillis of app time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // Real time for background threads to progress. The looper's clock does not move
                // them.
                Thread.sleep(15);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            quiet = busy ? 0 : quiet + 1;
            if (busy) {
                busySince = System.currentTimeMillis();
            } else if (quiet >= 25 && System.currentTimeMillis() - busySince > 500) {
                break;
            }
        }
        // Events are collected once, after the loop.
        report();
    }

    /** Whether a thread other than this one is running: not waiting for I/O, a lock or a reference. */
    private static boolean backgroundBusy() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            StackTraceElement[] stack = thread.getValue();
            // Only runnable threads count. The settling thread itself, and threads blocked,
            // waiting or without a stack, are skipped.
            if (thread.getKey() == Thread.currentThread() || thread.getKey().getState() != Thread.State.RUNNABLE
                    || stack.length == 0) {
                continue;
            }
            String top = stack[0].getClassName();
            // Java reports a thread blocked in native I/O as RUNNABLE, so a native JDK method on
            // top is taken as waiting.
            boolean waitsInJdk = stack[0].isNativeMethod() && (top.startsWith("java.") || top.startsWith("sun."));
            if (!waitsInJdk) {
                return true;
            }
        }
        return false;
    }

    /** Settles until the condition holds, e.g. while a server's answer is on its way; false after 10 tries. */
    public boolean settleUntil(BooleanSupplier condition) {
        // At most 10 settles of up to 20000 ms each, 200 s of app time in all.
        for (int i = 0; i < 10 && !condition.getAsBoolean(); i++) {
            settle();
        }
        return condition.getAsBoolean();
    }

    /**
     * Lets time pass on the main looper's clock (the JDK's own clock keeps running), then settles.
     * As Android's alarm service does, each alarm that falls due meanwhile fires, a repeating one
     * again after its interval; a wall-clock (RTC) alarm is due by the JDK's clock plus the time
     * passed here.
     */
    public void pass(Duration time) {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Each round jumps to the soonest alarm due within the time left and fires it. When none
        // is due, the rest passes and the loop ends.
        for (long left = time.toMillis(); ; ) {
            ShadowAlarmManager.ScheduledAlarm next = null;
            long nextIn = left;
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                // RTC_WAKEUP and RTC are wall-clock types. The elapsed types count from
                // elapsedRealtime, which moves with the looper's clock. An overdue alarm counts as
                // due now (0 ms).
                long in = Math.max(0, alarm.getTriggerAtMs() - (alarm.getType() <= AlarmManager.RTC
                        ? System.currentTimeMillis() + timePassed : SystemClock.elapsedRealtime()));
                // <= lets an alarm due exactly at the end still fire. Among alarms due at once,
                // the last listed fires first, and the others follow at 0 ms.
                if (in <= nextIn) {
                    next = alarm;
                    nextIn = in;
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(nextIn));
            // Keeps later wall-clock checks in step with the time moved here.
            timePassed += nextIn;
            left -= nextIn;
            if (next == null) {
                break;
            }
            alarms.fireAlarm(next);
            settle();
        }
        settle();
    }

    /** Firebase hands a push message to the app's messaging service, on a thread of its own. */
    public void push(RemoteMessage message) throws InterruptedException {
        // A new service instance for each message, destroyed once it has handled it.
        ServiceController<VisionFirebaseMessagingService> service = Robolectric.buildService(VisionFirebaseMessagingService.class).create();
        Thread firebase = new Thread(() -> service.get().onMessageReceived(message));
        firebase.start();
        // The message is fully handled before settle() follows what it started.
        firebase.join();
        service.destroy();
        settle();
    }

    private boolean follow() {
        // |= does not short-circuit, so every step runs even after an earlier one changed
        // something.
        boolean changed = initSpeakers();
        changed |= grantPermissions();
        changed |= startServices();
        changed |= startActivities();
        changed |= finishActivities();
        return changed;
    }

    // -- text-to-speech: the engine initialises each new instance
    private boolean initSpeakers() {
        // Only the newest instance is checked. Each is answered SUCCESS exactly once.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        if (tts == null || speakers.containsKey(tts)) {
            return false;
        }
        speakers.put(tts, 0);
        TextToSpeech.OnInitListener listener = ((ShadowTextToSpeech) Shadow.extract(tts)).getOnInitListener();
        if (listener != null) {
            listener.onInit(TextToSpeech.SUCCESS);
        }
        return true;
    }

    // -- permissions: the user answers Allow
    private boolean grantPermissions() {
        Activity activity = activity();
        if (activity == null) {
            return false;
        }
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || !permissionRequests.add(request)) {
            return false;
        }
        // Granted in the app's permission state as well as in the results, so checkSelfPermission
        // agrees with the callback.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return true;
    }

    // -- services the app starts
    @SuppressWarnings("unchecked")
    private boolean startServices() {
        boolean changed = false;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Class<?> cls = ownClass(intent);
            // Starts aimed at other apps, or at no component of this app, are skipped.
            if (cls == null || !Service.class.isAssignableFrom(cls)) {
                continue;
            }
            ServiceController<? extends Service> service = services.get(intent.getComponent());
            if (service == null) {
                // Created once per component. Later starts reach the same instance.
                service = Robolectric.buildService((Class<? extends Service>) cls, intent).create();
                services.put(intent.getComponent(), service);
                // Later bindService calls for this class get this instance's binder rather than a
                // new service.
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                        new Intent(app, cls), intent.getComponent(), service.get().onBind(intent));
            }
            service.withIntent(intent).startCommand(0, 1);
            changed = true;
        }
        return changed;
    }

    // -- activities the app starts; those of other apps are only reported
    private boolean startActivities() {
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        ShadowActivity.IntentForResult next;
        Activity top = activity();
        if (top == null) {
            return false;
        }
        while ((next = shadowOf(top).getNextStartedActivityForResult()) != null) {
            started.add(0, next);
        }
        // The application's record of the same starts is emptied too, so they are not met again in
        // a later round.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // both lists hold the same starts
        }
        for (ShadowActivity.IntentForResult start : started) {
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(start.intent.getAction())) {
                continue; // answered in grantPermissions
            }
            if (ownClass(start.intent) == null) {
                // Another app's screen is not run. Its intent is reported and kept for answer().
                events.add("intent: " + start.intent.getAction() + " " + start.intent.getDataString());
                otherAppCaller = top;
                otherAppIntent = start.intent;
            } else {
                launch(start.intent, screens.peek(), start.requestCode);
            }
        }
        // Counts as a change even when every start was a permission request.
        return !started.isEmpty();
    }

    /** Finishes the activity of another app that the app started last, handing back its result. */
    public void answer(int resultCode, Intent data) {
        // The result reaches onActivityResult of the screen that started the other app's activity.
        shadowOf(otherAppCaller).receiveResult(otherAppIntent, resultCode, data);
        settle();
    }

    private boolean finishActivities() {
        for (Iterator<Screen> it = screens.iterator(); it.hasNext(); ) {
            Screen screen = it.next();
            Activity activity = screen.controller.get();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                continue;
            }
            // Only a finishing top screen brings the one below back to the foreground.
            boolean wasTop = screen == screens.peek();
            it.remove();
            if (!activity.isDestroyed()) {
                screen.controller.pause().stop().destroy();
            }
            // The result goes only to a parent that is still open.
            if (screen.parent != null && screen.requestCode >= 0 && screens.contains(screen.parent)) {
                shadowOf(screen.parent.controller.get()).receiveResult(screen.intent,
                        shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
            }
            if (wasTop && !screens.isEmpty()) {
                // restart() runs onRestart and onStart, since launch stopped the screen below.
                screens.peek().controller.restart().resume();
            }
            // One screen per round, so a screen that finishes on resume is met in a later round.
            return true; // what the resumed screen starts is followed before it may finish too
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent, Screen parent, int requestCode) {
        Class<? extends Activity> cls = (Class<? extends Activity>) ownClass(intent);
        // launchMode comes from the manifest. A singleTask screen already in the stack is reused
        // rather than created again.
        if (intent.resolveActivityInfo(app.getPackageManager(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
                && screens.stream().anyMatch(screen -> screen.controller.get().getClass() == cls)) {
            // the instance already running gets the intent, and the screens above it close
            for (Screen screen : screens) {
                if (screen.controller.get().getClass() == cls) {
                    screen.controller.newIntent(intent);
                    return;
                }
                // Screens above are only asked to finish. finishActivities removes them in later
                // rounds.
                screen.controller.get().finish();
            }
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        if (parent != null && requestCode >= 0) {
            // getCallingActivity() then names the parent, as after startActivityForResult.
            shadowOf(controller.get()).setCallingActivity(parent.controller.get().getComponentName());
        }
        Screen below = screens.peek();
        // A screen that is already finishing is neither paused nor stopped here. finishActivities
        // destroys it.
        if (below != null && !below.controller.get().isFinishing()) {
            below.controller.pause();
        }
        // Pushed before create(), so activity() returns the new screen while its onCreate runs.
        screens.push(new Screen(controller, intent, parent, requestCode));
        controller.create();
        // what onCreate starts (services, broadcasts) is running before the screen resumes
        shadowOf(Looper.getMainLooper()).idle();
        startServices();
        // A screen that finishes in onCreate is never started or shown.
        if (!controller.get().isFinishing()) {
            controller.start().postCreate(null).resume().visible();
        }
        // The screen below stops only after the new one is visible, as on Android.
        if (below != null && !below.controller.get().isFinishing()) {
            below.controller.stop();
        }
    }

    private Class<?> ownClass(Intent intent) {
        ComponentName component = intent.getComponent();
        // Null for an intent with no explicit component, or one aimed at another package.
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            return null;
        }
        try {
            return Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    // -- what the app says and shows
    private void report() {
        for (Map.Entry<TextToSpeech, Integer> speaker : speakers.entrySet()) {
            List<String> spoken = ((ShadowTextToSpeech) Shadow.extract(speaker.getKey())).getSpokenTextList();
            // Starts after the texts already reported. With 3 reported and 5 spoken, only the last
            // 2 are added.
            for (int i = speaker.getValue(); i < spoken.size(); i++) {
                events.add("says: " + spoken.get(i));
            }
            speaker.setValue(spoken.size());
        }
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            events.add("toast: " + ReflectionHelpers.getField(Shadow.extract(toasts.get(toastsSeen)), "text"));
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Reported the first time it shows. Shown again later, it is not reported again.
            if (dialog.isShowing() && dialogsSeen.add(dialog)) {
                events.add("dialog: " + String.join(" | ", texts(dialog.getWindow().getDecorView())));
            }
        }
    }

    /** The events since the last call, and the screen now on top. */
    public List<String> drain() {
        List<String> out = new ArrayList<>(events);
        events.clear();
        Activity top = activity();
        out.add("screen: " + (top == null ? "none" : top.getClass().getSimpleName()));
        return out;
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A hidden view is left out together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    // -- the user's actions
    /** Says a phrase: the recogniser hears it as its final result. */
    public void say(String phrase) {
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of(phrase)));
        // One candidate, with confidence 0.9.
        results.putFloatArray(SpeechRecognizer.CONFIDENCE_SCORES, new float[]{0.9f});
        ShadowSpeechRecognizer shadow = Shadow.extract(recognizer);
        // a user pauses between phrases: the app drops a result within 1 s of the last, or the same within 4 s
        try {
            // Waits until 1100 ms after the last phrase, or 4100 ms for the same phrase. The same
            // phrase said 1 s later sleeps about 3.1 s. The extra 100 ms clears the app's 1 s and
            // 4 s limits.
            Thread.sleep(Math.max(0, lastSaid + (phrase.equals(lastPhrase) ? 4100 : 1100) - System.currentTimeMillis()));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadow.triggerOnEndOfSpeech();
        // once it has a result the recogniser no longer listens until the app starts it again
        ReflectionHelpers.setField(ReflectionHelpers.callInstanceMethod(shadow, "getState"), "recognizerIntent", null);
        shadow.triggerOnResults(results);
        // Taken after the results, so the next pause counts from when this phrase was heard.
        lastSaid = System.currentTimeMillis();
        lastPhrase = phrase;
        settle();
    }

    /** Sets the media volume as the volume keys do: the stream's level, then the system settings' change. */
    public void volume(int level) {
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, level, 0);
        app.getContentResolver().notifyChange(Settings.System.getUriFor("volume_music_speaker"), null);
        settle();
    }

    /** Whether the app has started its recogniser again since the last phrase it heard. */
    public boolean listening() {
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        // say() clears the recogniser intent, so a non-null one means the app has started
        // listening since.
        return recognizer != null && ((ShadowSpeechRecognizer) Shadow.extract(recognizer)).getLastRecognizerIntent() != null;
    }

    public void tap(String idName) {
        View view = find(idName);
        // View.performClick returns false without a click listener, so a label inside a clickable
        // row passes the click to its parent.
        if (!view.performClick() && view.getParent() instanceof View) {
            ((View) view.getParent()).performClick();
        }
        settle();
    }

    /** Puts a song on the device: a file in the music library (MediaStore) that the media player plays. */
    public void addSong(String title) {
        // Registered once, with the first song. It reads the list on every query, so later songs
        // show too.
        if (songs.isEmpty()) {
            ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
                @Override
                public boolean onCreate() {
                    return true;
                }

                @Override
                public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
                    MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE});
                    // Every query gets all songs, whatever its selection or sort.
                    songs.forEach(cursor::addRow);
                    return cursor;
                }

                @Override
                public String getType(Uri uri) {
                    return null;
                }

                @Override
                public Uri insert(Uri uri, ContentValues values) {
                    return null;
                }

                @Override
                public int delete(Uri uri, String selection, String[] args) {
                    return 0;
                }

                @Override
                public int update(Uri uri, ContentValues values, String selection, String[] args) {
                    return 0;
                }
            });
        }
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), title + ".mp3");
        songs.add(new Object[]{file.getPath(), title});
        // Each song lasts 180000 ms (3 minutes) and is ready at once (0 ms preparation).
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.fromFile(file)), new ShadowMediaPlayer.MediaInfo(180000, 0));
    }

    public void type(String idName, String text) {
        ((EditText) find(idName)).setText(text);
        settle();
    }

    /** Chooses the item showing this text in the open dialog, or else on the screen. */
    public void pick(String text) {
        // The result is not checked here. A text that never shows fails just below.
        settleUntil(() -> findText(root(), text) != null); // as the user waits for it to show
        View view = findText(root(), text);
        if (view == null) {
            throw new IllegalArgumentException("nothing shows \"" + text + "\"");
        }
        // Walks up to the first view that takes the choice: a list item, a RecyclerView row or a
        // view with a click listener.
        for (View child = view; child.getParent() instanceof View; child = (View) child.getParent()) {
            View parent = (View) child.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(child);
                // performItemClick fires the list's item listener, which clicking the row view
                // alone would not.
                list.performItemClick(child, position, list.getItemIdAtPosition(position));
                settle();
                return;
            }
            if (parent instanceof RecyclerView || child.hasOnClickListeners()) {
                child.performClick();
                settle();
                return;
            }
        }
        // Nothing above takes the click, so the text's own view is clicked.
        view.performClick();
        settle();
    }

    public void back() {
        // An open dialog gets the back press before the screen, as on a device.
        Dialog dialog = openDialog();
        if (dialog != null) {
            dialog.onBackPressed();
        } else {
            activity().onBackPressed();
        }
        settle();
    }

    /** Starts one of the app's screens, by its class name, from the current one. */
    public void open(String activityClass) throws Exception {
        // A dotted name is a full class name. Otherwise the manifest's activities are searched,
        // and the last one ending in the name wins.
        String name = activityClass.contains(".") ? activityClass : null;
        if (name == null) {
            for (android.content.pm.ActivityInfo info : app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
                if (info.name.endsWith("." + activityClass)) {
                    name = info.name;
                }
            }
        }
        activity().startActivity(new Intent(activity(), Class.forName(name)));
        settle();
    }

    /** Saves a picture of the current screen, with an open dialog drawn over it. */
    public void shot(String file) throws IOException {
        View decor = activity().getWindow().getDecorView();
        // At least 1 × 1, since a view not yet laid out has size 0 and createBitmap rejects that.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = openDialog();
        if (dialog != null) {
            View dialogView = dialog.getWindow().getDecorView();
            // Centres the dialog. A 1080-wide screen and an 800-wide dialog give a left offset of
            // 140.
            canvas.translate((decor.getWidth() - dialogView.getWidth()) / 2f, (decor.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        events.add("picture: " + file);
    }

    public Dialog openDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // From the newest: the last shown dialog still showing is the one on top.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    private View root() {
        Dialog dialog = openDialog();
        return dialog != null ? dialog.getWindow().getDecorView() : activity().getWindow().getDecorView();
    }

    public <T extends View> T find(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        // An id missing from the app's resources is looked up among Android's own ids, such as
        // those dialogs use.
        if (id == 0) {
            id = app.getResources().getIdentifier(idName, "id", "android");
        }
        View view = root().findViewById(id);
        if (view == null) {
            // A view not in the open dialog is looked for on the screen behind it.
            view = activity().getWindow().getDecorView().findViewById(id);
        }
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName + " on " + activity().getClass().getSimpleName());
        }
        @SuppressWarnings("unchecked")
        T found = (T) view;
        return found;
    }

    private static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matches the whole text, trimmed and ignoring case. The first match in depth-first order
        // wins.
        if (view instanceof TextView && text.equalsIgnoreCase(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
