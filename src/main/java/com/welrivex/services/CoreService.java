/*
 * Foreground service that keeps speech recognition running and exposes it to the rest of the app
 * through static methods that act on the running instance in self. onCreate stores self, mutes
 * speech, creates the notification channel, goes foreground and starts the keeper watchdog. Most
 * static helpers return quietly when no service is running. The speaker belongs to MainActivity,
 * so the speaker helpers depend on that activity instead. The speech callbacks block listening
 * while speech plays and resume it afterward.
 */
package com.welrivex.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.ralvovio.framework.FD;
import com.welrivex.Config;
import com.welrivex.R;
import com.welrivex.Vision;
import com.welrivex.activities.MainActivity;
import com.welrivex.models.ConversationItem;
import com.welrivex.models.Recipe;
import com.welrivex.modules.SpotifyModule;
import com.welrivex.providers.ContextProvider;
import com.welrivex.providers.SpeechListener;
import com.welrivex.providers.StartServiceReceiver;
import com.welrivex.providers.VisionResponse;
import com.welrivex.providers.VolumeLevel;
import com.welrivex.speech.Recognizer;
import com.welrivex.speech.Speaker;

import java.util.Calendar;
import java.util.Objects;
import java.util.Random;

import javax.inject.Inject;
import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint(Service.class)
public class CoreService extends Hilt_CoreService implements SpeechListener.Listener {

    private static final String TAG = "CoreService";

    /**
     * Returns null while no MainActivity is alive; the speaker helpers below check for that.
     */
    public static Speaker getSpeaker() {
        if (MainActivity.self == null)
            return null;

        return MainActivity.self.getSpeaker();
    }

    /**
     * Returns false when there is no speaker, so nothing asks for an install without a main
     * screen.
     */
    public static boolean shouldInstallTTS() {
        if (getSpeaker() == null)
            return false;

        return !getSpeaker().hasData();
    }

    /**
     * Runs the callback only when the current speaker is an instance of cls; isInstance guards the
     * unchecked cast.
     */
    public static <T> void on(Class<T> cls, Runner<T> run) {
        if (MainActivity.self == null)
            return;

        if (MainActivity.self.getSpeaker() != null && cls.isInstance(MainActivity.self.getSpeaker()))
            run.run((T) MainActivity.self.getSpeaker());
    }

    /**
     * Stored in preferences under app_mute, so it outlives the service; it is read back with false
     * as the default.
     */
    public static void muteGlobally(boolean b) {
        FD.prefs().set("app_mute", b);
    }

    public static boolean isMutedGlobally() {
        return FD.prefs().is("app_mute", false);
    }


    public static boolean wantToSpeak() {
        return getSpeaker() != null &&
                getSpeaker().wantToSpeak();
    }

    public long lastUnderstand = Calendar.getInstance().getTimeInMillis();

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Config.log("CoreService - onStartCommand");
        Log.i(TAG, "STARTCOMMAD");
        // START_STICKY asks the system to recreate the service after killing it.
        return START_STICKY;
    }

    /**
     * Set only by stop. It ends the keeper loop and keeps onDestroy from broadcasting a restart.
     */
    public boolean forceStop;

    /**
     * Set in onCreate and cleared by stop and onDestroy. The static helpers act on whatever this
     * holds.
     */
    public static CoreService self;

    private final Handler keeperHandler = new Handler();

    @Inject
    public ContextProvider contextProvider;
    @Inject
    public Recognizer recognizer;
    @Inject
    public VisionResponse visionResponse;
    @Inject
    public VolumeLevel volumeLevel;

    @Override
    public void onCreate() {
        // Hilt injects the @Inject fields in super.onCreate, so they are ready only after this
        // call.
        super.onCreate();

        Config.log("CoreService - onCreate");

        // self must be set before mute(), because mute goes through self to reach this instance's
        // volumeLevel.
        self = this;

        init();

        mute();

        initChannels(this);
        // On Android O and later, startForeground needs the channel, so initChannels has to run
        // first.
        startServiceNotification();

        keeper();

    }

    /**
     * Clears self right after stopSelf, so the static helpers behave as if no service runs even
     * before onDestroy arrives.
     */
    public static void stop() {
        if (self == null) {
            Log.e(TAG, "CoreService.self is null");
            return;
        }

        self.forceStop = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            self.stopForeground(STOP_FOREGROUND_REMOVE);
        }

        self.stopSelf();
        self = null;
    }

    public static ContextProvider getContextProvider() {
        if (self == null)
            return null;

        return self.contextProvider;
    }

    @Deprecated
    public static void visionResponse(final String question) {
        if (self == null)
            return;

        self.visionResponse.onVisionResponse(question, 0);
    }

    @Deprecated
    public static void visionResponse(final String question, int waitLevel) {
        if (self == null)
            return;

        self.visionResponse.onVisionResponse(question, waitLevel);
    }

    public static void muteSystemBeep() {
        if (self == null)
            return;

        self.volumeLevel.muteBeep();
    }

    public static void mute() {
        if (self == null)
            return;

        self.volumeLevel.muteSpeech();
    }

    public static void unmute() {
        if (self == null)
            return;

        self.volumeLevel.unmuteSpeech();
    }

    public static void setVolumeLevel(String level) {
        if (self == null)
            return;

        self.volumeLevel.setVolumeLevel(level);
    }

    public static void saveVolumeLevel(String level) {
        if (self == null)
            return;

        self.volumeLevel.saveVolumeLevel(level);
    }

    public static void listenForce() {
        if (self == null || self.recognizer == null)
            return;

        self.recognizer.setForceBlock(false);
        self.recognizer.listen();
    }

    public static void resetForceStop() {
        if (self == null || self.recognizer == null)
            return;

        self.recognizer.setForceBlock(false);
    }

    public static boolean isStopped() {
        return self.recognizer.isForceBlock();
    }

    public static void stopListen() {
        if (self == null || self.recognizer == null)
            return;

        self.recognizer.stopListener();
    }

    /**
     * The force block makes keeper skip its rounds until listenForce, resetForceStop or onSpeakEnd
     * clears it.
     */
    public static void stopListenForce() {
        if (self == null || self.recognizer == null)
            return;

        self.recognizer.setForceBlock(true);
        self.recognizer.stopListener();
    }

    public static void setTutorialBlock(boolean b) {
        if (self == null || self.recognizer == null)
            return;

        self.recognizer.setTutorialBlock(b);
    }

    /**
     * Watchdog: it runs every 4 s until the service is stopped or destroyed; a round while listening
     * is blocked does no work.
     */
    private void keeper() {

        // While listening is blocked but the service is not stopped, the round only reschedules
        // itself, so checks resume once the block clears; forceStop ends the loop.
        if (forceStop || recognizer.isForceBlock() || recognizer.isTutorialBlock()) {
            if (!forceStop) keeperHandler.postDelayed(this::keeper, 4000);
            return;
        }

        // More than 2 s after recognizer.lastAction, with a non-empty partial result and a face
        // that is not talking, the partial is handed on as understood. lastAction is then reset,
        // so the same partial is not handled again on the next 4 s round.
        if (Calendar.getInstance().getTimeInMillis() - recognizer.lastAction > 2 * 1000
                && !isTalking()
                && recognizer.lastPartial != null
                && !recognizer.lastPartial.isEmpty()) {
            recognizer.onVisionUnderstand();
            recognizer.lastAction = Calendar.getInstance().getTimeInMillis();
        }

        // Restarts the listener after 10 s without action. Because lastAction is reset and rounds
        // come every 4 s, idle restarts happen about every 12 s: for example at 12 s, then at 24
        // s.
        if (Calendar.getInstance().getTimeInMillis() - recognizer.lastAction > 10 * 1000
                && !isTalking()) {
            Log.i(TAG, "try to refresh");
            recognizer.refreshListener();
            recognizer.lastAction = Calendar.getInstance().getTimeInMillis();
        }

        keeperHandler.postDelayed(() -> {

            Config.log("CoreService - keeper");
            keeper();
        }, 4000);
    }

    /**
     * The talking state comes from the main screen's face; no face counts as not talking.
     */
    private boolean isTalking() {
        if (MainActivity.face == null)
            return false;

        return MainActivity.face.isTalking;
    }

    public void permissionReload() {
        contextProvider.reloadMusicRecognizer();
    }

    public void playMusicAfterPermission() {
        contextProvider.playMusic();
    }


    public void startServiceNotification() {
        Intent notificationIntent = new Intent(this, MainActivity.class);

        Random generator = new Random();
        // A random request code keeps this PendingIntent from matching one the app made earlier
        // with a different code. Android 12 and later require a mutability flag such as
        // FLAG_IMMUTABLE.
        int n = generator.nextInt();

        PendingIntent pendingIntent = PendingIntent.getActivity(this, n,
                notificationIntent, PendingIntent.FLAG_IMMUTABLE);

        // The channel id must match the one created in initChannels.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "vision_listen_v1.1");

        mBuilder
                .setSmallIcon(R.drawable.vision_icon)
                .setColor(getResources().getColor(R.color.colorAccent))
                .setContentTitle("Vision app")
                .setVibrate(new long[]{0L})
                .setContentText(getString(R.string.waiting_for_command))
                .setContentIntent(pendingIntent);

        Notification notification = mBuilder.build();

        // Notification id 1; stop() removes it with stopForeground(STOP_FOREGROUND_REMOVE).
        startForeground(1, notification);
    }

    @Override
    public void onDestroy() {
        // Clearing the handler ends the keeper loop even when forceStop is false.
        keeperHandler.removeCallbacksAndMessages(null);
        recognizer.destroyListener();
        Config.log("CoreService - onDestroy");
        self = null;

        super.onDestroy();

        Log.i(TAG, "destroy");

        // A destroy that goes through stop() ends here. Only a destroy without it, in power mode,
        // broadcasts to StartServiceReceiver.
        if (forceStop)
            return;

        if (Vision.isPowerMode()) {
            Intent broadcastIntent = new Intent(this, StartServiceReceiver.class);
            sendBroadcast(broadcastIntent);
        }
    }

    public void initChannels(Context context) {
        // Channels exist only from Android O; older versions ignore the channel id on the builder.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = new NotificationChannel("vision_listen_v1.1",
                "Vision listen", NotificationManager.IMPORTANCE_DEFAULT);
        channel.enableVibration(false);
        // Vibration is turned off both on the channel and by a single-zero pattern on the
        // notification.
        channel.setVibrationPattern(new long[]{0L});

        Objects.requireNonNull(notificationManager);
        notificationManager.createNotificationChannel(channel);
    }

    private void init() {
        Log.i(TAG, "INIT");
    }

    private void addMessage(ConversationItem msg) {
        if (MainActivity.self == null || MainActivity.conversationAdapter == null)
            return;

        MainActivity.conversationAdapter.addMessage(msg);
    }

    /**
     * Needs a running service; without one the recipe is dropped.
     */
    public static void setupRecipe(Recipe recipe) {
        if (self == null)
            return;

        self.contextProvider.setupRecipe(recipe);
    }

    public interface Runner<T> {
        public void run(T t);
    }

    public class LocalBinder extends Binder {
        public CoreService getService() {
            return CoreService.this;
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.i(TAG, "Unbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        if (!Vision.isPowerMode()) // if not power mode stop the service.
            stop();

        Log.d(TAG, "TASK REMOVED");
    }

    @Override
    public void onSpeakStart() {
        // Listening stops and stays force-blocked while speech plays, which also keeps keeper
        // idle.
        stopListenForce();
    }

    @Override
    public void onSpeakEnd() {
        // Lets the speaker adjust its language after each utterance when MainActivity's speaker is
        // a Speaker.
        on(Speaker.class, Speaker::adjustLanguage);

        // While Spotify is playing, listening stays force-blocked until a later listenForce or
        // resetForceStop clears it.
        if (SpotifyModule.isConnectedImmediately() && SpotifyModule.instance().getLocalState() == SpotifyModule.PLAYING)
            return;

        // The block is cleared and speech is muted before listening restarts.
        resetForceStop();
        mute();
        recognizer.listen();
    }

    /**
     * Only request code 1003 reloads the music recognizer; other codes are ignored.
     */
    public void permissionGranted(int requestCode) {
        if (requestCode == 1003)
            contextProvider.reloadMusicRecognizer();
    }
}
