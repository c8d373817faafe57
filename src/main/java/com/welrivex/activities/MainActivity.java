/*
 * Runs the app's home screen: a loading screen with a timed progress bar, then the talking face,
 * the conversation list, a help overlay and a Spotify player panel. Start-up goes from onCreate
 * through command import, the permission and language checks and loadData, whose backend callbacks
 * apply the received style and face settings, finish the progress and call beginVision to start
 * listening. Speech start and end events drive the face, the stop button and a first-run tutorial
 * whose steps alternate between spoken lines, advanced in onSpeakEnd, and child screens, advanced
 * in onActivityResult. Style changes travel through the Vision.style stream into one consumer that
 * recolours the views, and Spotify player state arrives through LiveData observers. Static fields
 * such as self, face, conversationAdapter, the colours and isRunning share this screen's state
 * with other code.
 */
package com.welrivex.activities;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chibde.visualizer.BarVisualizer;
import com.ralvovio.framework.FD;
import com.ralvovio.framework.helpers.SubJson;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.iigo.library.ClockHelper;
import com.iigo.library.ClockView;
import com.joanzapata.iconify.widget.IconButton;
import com.spotify.android.appremote.api.SpotifyAppRemote;
import com.spotify.protocol.types.PlayerState;
import com.spotify.sdk.android.authentication.AuthenticationClient;
import com.welrivex.Config;
import com.welrivex.R;
import com.welrivex.Vision;
import com.welrivex.activities.commands.CommandEditActivity;
import com.welrivex.activities.commands.CommandsActivity;
import com.welrivex.activities.recipes.RecipeInfoFragment;
import com.welrivex.activities.recipes.RecipesActivity;
import com.welrivex.activities.smart.SmartHomeActivity;
import com.welrivex.adapters.ConversationAdapter;
import com.welrivex.adapters.HelpAdapter;
import com.welrivex.api.API;
import com.welrivex.api.BackendResponse;
import com.welrivex.helpers.AlertPremiumNow;
import com.welrivex.helpers.Alerts;
import com.welrivex.helpers.CommandImport;
import com.welrivex.helpers.DebugHelper;
import com.welrivex.helpers.HelpFragment;
import com.welrivex.helpers.PermissionHelper;
import com.welrivex.helpers.SelectLang;
import com.welrivex.helpers.SettingsContentObserver;
import com.welrivex.helpers.SpecialOfferAlert;
import com.welrivex.helpers.Sync;
import com.welrivex.helpers.Track;
import com.welrivex.models.DeviceStyle;
import com.welrivex.models.Help;
import com.welrivex.modules.SpotifyModule;
import com.welrivex.modules.TutorialModule;
import com.welrivex.providers.ScreenProvider;
import com.welrivex.providers.SpeechListener;
import com.welrivex.render.ActivationIcons;
import com.welrivex.render.Face;
import com.welrivex.render.MainTopBar;
import com.welrivex.services.CoreService;
import com.welrivex.services.SpotifyWatcher;
import com.welrivex.services.StopService;
import com.welrivex.speech.Recognizer;
import com.welrivex.speech.Speaker;

import dagger.hilt.android.AndroidEntryPoint;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import me.grantland.widget.AutofitHelper;

import org.json.JSONObject;

@AndroidEntryPoint(AppCompatActivity.class)
public class MainActivity extends Hilt_MainActivity implements SpeechListener.Listener, TextToSpeech.OnInitListener {
    private static final String TAG = "Vision.MainActivity";
    /**
     * Checked at the top of onResume: when set, the whole task is finished and the process exits,
     * and the flag is cleared first so it fires only once.
     */
    public static boolean killApp = false;
    /**
     * Checked in onResume after killApp: when set, CoreService is stopped and StartActivity
     * replaces this screen, and the flag is then cleared.
     */
    public static boolean logout = false;

    private TextView loaderText;
    private RelativeLayout loaderView;
    private TextView loaderButton;
    private ProgressBar progressbar;
    private View micPermission;
    private View recognitionFail;
    private View mainView;
    private MainTopBar mainTopBar;
    private RecyclerView conversationHistory;
    private Speaker speaker;
    private ValueAnimator seekAnimator;
    /**
     * Holds the 20 s start-up animator from startProgress and later the short finishing one from
     * endProgress, so endProgress can cancel the first before starting the second.
     */
    ValueAnimator progressAnimator;
    /**
     * Public so that other code can feed audio data into the bar visualizer; its density and
     * starting colour are set in onCreate.
     */
    public BarVisualizer barVisualizer;
    public View visualizerView;
    private RelativeLayout helpAlert;
    private TextView helpAlertTitle;
    private RecyclerView helpRecycler;
    private TextView helpNumberTextView;
    private View helpModeView;
    private IconButton helpFab;

    private View stopSpeakFab;
    private LinearLayout shortcuts;
    private TextView shortcutSpotify;
    private View loader;
    private ImageView medicVisionLogo;
    private ImageView visionLogo;
    private TextView progressText;
    private Switch powerSwitch;
    private View powerMode;
    private View powerModeIcon;
    private CompactCalendarView calendar;
    private View spotifyView;
    private ImageView spotifyTrackCover;
    private TextView spotifyTrackName;
    private SeekBar spotifySeek;
    private ImageView spotifyPause;
    private ClockView clockView;
    /**
     * Spotify timer that plays random music when a state with no track arrives;
     * onSpotifyPlayerState replaces or cancels it, and onDestroy cancels it.
     */
    private Timer spotifyTimer = new Timer();

    @Inject public ScreenProvider screenProvider;
    @Inject public Recognizer recognizer;
    @Inject public SpeechListener speechListener;
    @Inject public SettingsContentObserver settingsContentObserver;

    /**
     * Request code for the microphone request; onRequestPermissionsResult uses it to refresh the
     * banner and start the first data load.
     */
    public static final int PERMISSIONS_REQUEST = 1001;
    public static final int FIRST_SETUP_REQUEST = 1002;
    /**
     * Request codes 1002 to 1004 mark the tutorial's child screens, and onActivityResult maps each
     * one to the tutorial step that follows.
     */
    public static final int FIRST_SETUP_VOICE_REQUEST = 1003;
    public static final int FIRST_SETUP_COMMAND_REQUEST = 1004;
    /**
     * Only a granted first result under this code makes CoreService reload permissions and play
     * music.
     */
    public static final int PERMISSIONS_MUSIC_REQUEST = 1006;
    /**
     * Passed to the Play in-app update flow started in onCreate; its result is not handled in
     * onActivityResult.
     */
    private static final int UPDATE_REQUEST_CODE = 1005;



    @Override
    protected void attachBaseContext(Context newBase) {
        // The locale is applied to the base context before it is attached, so the resources this
        // activity loads use the chosen language; onCreate applies it once more to the activity
        // itself.
        Vision.setLocale(newBase);
        super.attachBaseContext(newBase);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Vision.setLocale(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Stores the start time in milliseconds as a string in the preferences.
        FD.prefs().set("start_time", String.valueOf(Calendar.getInstance().getTimeInMillis()));
        // From here on, static helpers such as callVisionResponse, showClock and showCalendar can
        // reach this instance.
        self = this;
        FirebaseCrashlytics.getInstance().log("MainActivity onCreate start ");
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Sync.start(true);
            }
        }, 180000); // sync on start after 3 mins
        Vision.resetRateActions();
        // Listening is forced off during start-up; beginVision turns it back on once the loader is
        // hidden.
        CoreService.stopListenForce();
        barVisualizer = findViewById(R.id.visualizer);
        micPermission = findViewById(R.id.micPermission);
        recognitionFail = findViewById(R.id.recognitionFail);
        visualizerView = findViewById(R.id.visualizerView);
        powerMode = findViewById(R.id.powerMode);
        powerSwitch = findViewById(R.id.powerSwitch);
        powerModeIcon = findViewById(R.id.powerModeIcon);
        barVisualizer.setDensity(30f);
        // accentColor still holds its static default here; deviceStyleConsumer repaints the
        // visualizer when a style arrives.
        barVisualizer.setColor(accentColor);
        mainView = findViewById(R.id.mainView);
        View faceView = findViewById(R.id.face);
        // Stored in the static face field, so other code shares this one instance.
        face = new Face(this.getApplicationContext(), faceView);
        conversationHistory = findViewById(R.id.conversationHistory);
        conversationAdapter = new ConversationAdapter(conversationListener);
        conversationHistory.setAdapter(conversationAdapter);
        // The third argument, reverseLayout true, puts position 0 at the bottom, which is why
        // scrolling to position 0 shows the newest entry.
        conversationHistory.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true));
        loaderView = findViewById(R.id.loaderView);
        loaderText = findViewById(R.id.loaderText);
        progressbar = findViewById(R.id.progressbar); // For progress animation purpose
        progressText = findViewById(R.id.progressText); // For progress animation purpose
        loaderButton = findViewById(R.id.loaderButton);
        clockView = findViewById(R.id.clockView);
        calendar = findViewById(R.id.calendar);

        helpFab = findViewById(R.id.helpFab);
        stopSpeakFab = findViewById(R.id.stopSpeakFab);
        shortcuts = findViewById(R.id.shortcuts);
        helpAlert = findViewById(R.id.helpAlert);

        helpNumberTextView = findViewById(R.id.helpNumberTextView);
        helpModeView = findViewById(R.id.helpModeView);

        loader = findViewById(R.id.loader);
        medicVisionLogo = findViewById(R.id.medic_vision_logo);
        visionLogo = findViewById(R.id.logo);

        final View stopMusic = findViewById(R.id.stopMusic);
        // The progress bar starts filling right away, before any backend call, and endProgress
        // later finishes it.
        startProgress();

        spotifyView = findViewById(R.id.spotifyView);
        spotifyTrackCover = findViewById(R.id.spotifyTrackCover);
        spotifyTrackName = findViewById(R.id.spotifyTrackName);
        spotifySeek = findViewById(R.id.spotifySeek);
        spotifyPause = findViewById(R.id.spotifyPause);
        shortcutSpotify = findViewById(R.id.shortcutSpotify);

        // The button's tag holds 0 while paused and 1 while playing, as set in
        // onSpotifyPlayerState, so a tap on a paused player calls toggleState(true). The cast
        // fails if the tag was never set, which can only happen before the first non-null player
        // state.
        spotifyPause.setOnClickListener(v -> SpotifyModule.instance().toggleState((Integer) spotifyPause.getTag() == 0));
        findViewById(R.id.spotifyPrev).setOnClickListener(v -> SpotifyModule.instance().prev());
        findViewById(R.id.spotifyNext).setOnClickListener(v -> SpotifyModule.instance().next());
        findViewById(R.id.closeSpotify).setOnClickListener(v -> stopSpotify());
        findViewById(R.id.spotifyInfo).setOnClickListener(v -> showFullscreen(HelpFragment.getInstance("spotify")));
        Vision.isDebug();

        stopMusic.setOnClickListener(v -> {
            if (CoreService.getContextProvider() != null) {
                CoreService.getContextProvider().stopMusic();
            }
        });

        // The clock keeps ticking for the life of the screen even while clockView is hidden;
        // showClock only toggles its visibility.
        ClockHelper clockHelper = new ClockHelper(clockView);
        clockHelper.start();
        helpRecycler = findViewById(R.id.helpRecycler);
        helpAlertTitle = findViewById(R.id.helpAlertTitle);
        helpRecycler.setAdapter(new HelpAdapter(Help.data(this)));
        helpRecycler.setLayoutManager(new LinearLayoutManager(this));
        mainTopBar = new MainTopBar(this);
        new ActivationIcons(this);

        // The listener has to be set before the Speaker is built, because the Speaker receives
        // speechListener and reports speech start and end through it to this activity.
        speechListener.setListener(this);

        speaker = new Speaker(this, speechListener);
        try {
            // Text handed in by the launching intent; it is spoken later in onResume or onInit,
            // once text-to-speech is ready, and cleared in visionResponse.
            bufforedResponse = getIntent().getStringExtra("text");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // init runs after the face view has been laid out, when its size is known.
        faceView.post(() -> face.init());
        Config.setupLang(this, Config.currentVoiceLang());

        // Both subscriptions are disposed in finish() and onDestroy().
        deviceStyleSubscription = Vision.style.subscribe(deviceStyleConsumer);
        // Both streams push values back into this screen: helpModeConsumer can itself emit into
        // Vision.style, which then reaches deviceStyleConsumer.
        helpModeSubscription = Vision.helpMode.subscribe(helpModeConsumer);
        helpViewSetup();

        // The permission check, and through it the first data load, runs only when the command
        // import calls back.
        new CommandImport().execute(this, this::checkPermissions);
        powerSwitch.setChecked(Vision.isPowerMode());
        powerModeIcon.setBackgroundResource(Vision.isPowerMode() ? R.drawable.power_mode_dot_on : R.drawable.power_mode_dot_off);
        FirebaseCrashlytics.getInstance().log("MainActivity onCreate end");
        // The core service is started only when no instance has registered itself in
        // CoreService.self yet.
        if (CoreService.self == null) {
            Vision.startCoreService(this);
        }
        try {
            startService(new Intent(getBaseContext(), StopService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When the update check emits non-null info, the immediate update flow starts at once and
        // blocks the app until the update is done; a null value means nothing to do.
        Vision.update(this)
        .observe(this, info -> {
            if (info == null) return;
            try {
                AppUpdateManagerFactory
                        .create(MainActivity.this)
                        .startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, MainActivity.this, UPDATE_REQUEST_CODE
                );
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        });

        // A user who has already finished the main tutorial can be asked to rate the app even if
        // the rate flag was never set.
        if (TutorialModule.isComplete(this, "main") && !Vision.canRateApp())
            Vision.canRateApp(true);

        // SRC_ATOP tints the banner backgrounds with bgColor while keeping their shapes.
        micPermission.getBackground().setColorFilter(bgColor, PorterDuff.Mode.SRC_ATOP);
        recognitionFail.getBackground().setColorFilter(bgColor, PorterDuff.Mode.SRC_ATOP);
        refreshMicView();
        // Read once here and consumed in beginVision, which opens the premium screen for the value
        // "premium" and then clears it.
        destination = getIntent().getStringExtra("destination");
        Log.i("destination", destination + " >");
        // Both observers are bound to this activity's lifecycle, so they only deliver while the
        // screen is at least started.
        SpotifyModule.instance().playerStateLiveData().observe(this, this::onSpotifyPlayerState);
        SpotifyModule.instance().trackCoverLiveData().observe(this, this::onSpotifyTrackCover);
        SpotifyWatcher.Companion.instance().start();

        // With notifyForDescendants true, the observer hears changes to any system setting under
        // that URI, not only the exact URI.
        getApplicationContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, settingsContentObserver);
    }

    private boolean spotifyCommandDebug(View v){
        DebugHelper.SpotifyCommandHelper(this);
        return true;
    }

    private void stopSpotify() {
        Vision.LOG("stopSpotify()");
        SpotifyModule.instance().stop();
        if (seekAnimator != null) {
            seekAnimator.cancel();
        }
    }

    /**
     * Called with each Spotify player state. A null state hides the panel; a state with a track
     * syncs the panel, seek bar, listening and volume; a state without a track starts a short
     * timer that may play random music.
     */
    private void onSpotifyPlayerState(PlayerState state) {
        Log.i("SpotifyPlayerState1", state == null ? "null" : state.toString());
        loader.setVisibility(View.GONE);
        // A fresh full-size layout is built each time, and only its top margin changes, so the
        // conversation list is either full height or pushed below the panel.
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        if (state == null) {
            shortcutSpotify.setTextColor(ContextCompat.getColor(this, R.color.white));
            // no listening spotify
            spotifyView.setVisibility(View.GONE);
            layoutParams.setMargins(0, 0, 0, 0);
            conversationHistory.setLayoutParams(layoutParams);
            return;
        }
        shortcutSpotify.setTextColor(ContextCompat.getColor(this, R.color.spotify));
        spotifyView.setVisibility(View.VISIBLE);
        // The 150 dp margin is turned into pixels for the current screen: at a density of 2.0 it
        // becomes 300 px, which leaves room for the panel above the list.
        layoutParams.setMargins(0, Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, getResources().getDisplayMetrics())), 0, 0);
        conversationHistory.setLayoutParams(layoutParams);
        // The pause button's tag and icon follow the module's local state rather than
        // state.isPaused.
        spotifyPause.setTag(SpotifyModule.instance().getLocalState() == SpotifyModule.PAUSED ? 0 : 1);
        spotifyPause.setImageResource(SpotifyModule.instance().getLocalState() == SpotifyModule.PAUSED ? R.drawable.ic_play : R.drawable.ic_pause_white);

        // When the module thinks it is paused but the reported state is playing,
        // toggleState(false) is called to bring the two back together.
        if (SpotifyModule.instance().getLocalState() == SpotifyModule.PAUSED && !state.isPaused) {
            SpotifyModule.instance().toggleState(false);
        }

        if (state.track != null) {
            // A track has arrived, so any pending random-music timer is cancelled and dropped,
            // which keeps it from starting other music.
            if(spotifyTimer != null){
                Vision.LOG("spotifyTimer != null, cancel spotifyTimer");
                spotifyTimer.cancel();
                spotifyTimer.purge();
                spotifyTimer = null;
            }

            SpotifyModule.instance().fetchImage(state.track.imageUri);
            spotifyTrackName.setText(state.track.name);
            // Duration and position are in milliseconds and the seek bar counts in 100 ms steps: a
            // 215000 ms track at 30000 ms gives max 2150 and progress 300.
            final int max = (int) (state.track.duration / 100f);
            final int current = (int) (state.playbackPosition / 100f);
            spotifySeek.setMax(max);
            spotifySeek.setProgress(current);
            if (seekAnimator != null) {
                seekAnimator.cancel();
            }
            if (SpotifyModule.instance().getLocalState() == SpotifyModule.PLAYING) {
                // The animator runs for the rest of the track, 215000 - 30000 = 185000 ms in that
                // example, moving the bar linearly from 300 to 2150 so it tracks real playback
                // without polling.
                seekAnimator = ValueAnimator.ofInt(current, max).setDuration(state.track.duration - state.playbackPosition);
                seekAnimator.setInterpolator(new LinearInterpolator());
                // Reset for each new animator; checkSpotifyPremium then reads it on every frame,
                // and the premium alert's answer can change it.
                tmpSpotifyPremium = Vision.isPremiumSmart();
                seekAnimator.addUpdateListener(animation -> {
                    spotifySeek.setProgress((int) animation.getAnimatedValue());
                    checkSpotifyPremium(animation.getCurrentPlayTime());
                });
                seekAnimator.start();
            }
            // While Spotify plays, voice listening is forced off and the volume is set for music.
            // Otherwise, unless the core service wants to speak, the forced stop is cleared and
            // muted.
            if (!state.isPaused && SpotifyModule.instance().getLocalState() == SpotifyModule.PLAYING) {
                CoreService.stopListenForce();
                CoreService.setVolumeLevel("spotify");
            } else {
                if (!CoreService.wantToSpeak()) {
                    CoreService.resetForceStop();
                    CoreService.mute();
                }
            }
        } else {
            if(spotifyTimer != null){
                Vision.LOG("cancel previous Spotify timer");
                spotifyTimer.cancel();
                spotifyTimer.purge();
            }
            Vision.LOG("schedule Spotify timer");
            spotifyTimer = new Timer();
            // The 400 ms task runs on the Timer's own thread, so playRandomMusic is posted back to
            // the UI thread. It fires only when no track name has been shown yet.
            spotifyTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Vision.LOG("Spotify timer run");
                    if (isFinishing()) {
                        Vision.LOG("MainActivity isFinishing() == true");
                        return;
                    }
                    if (spotifyTrackName.getText().toString().isEmpty()) {
                        MainActivity.this.runOnUiThread(() -> SpotifyModule.instance().playRandomMusic());
                    } else {
                        Vision.LOG("spotifyTrackName is not empty");
                    }
                }
            }, 400);
        }
        Log.i("SpotifyPlayerState", state.toString());
    }

    private boolean tmpSpotifyPremium = false;

    /**
     * Pauses Spotify and shows the premium alert when a user without premium smart access has
     * listened for 60 s. time is the seek animator's play time, for example 61000 ms passes the
     * time check.
     */
    private void checkSpotifyPremium(long time) {
        if (!SpotifyModule.isConnectedImmediately()) return;
        // Once spotifyNeedPremium has been set, the 60 s wait is skipped, so any later player
        // state that restarts the animator triggers the check on its first frame.
        if (!spotifyNeedPremium && time < 60000) return;
        if (tmpSpotifyPremium) return;
        // spotifyNeedPremiumAlert stops a second alert while one is showing; the alert's callback
        // and onResume clear it.
        if (spotifyNeedPremiumAlert) return;

        spotifyNeedPremium = true;
        spotifyNeedPremiumAlert = true;
        // Playback is paused before the alert shows; the callback stores the answer in
        // tmpSpotifyPremium, which stops further checks while it holds true.
        SpotifyModule.instance().toggleState(false);
        AlertPremiumNow.show(this, R.string.spotify_require_premium, R.string.smart_home, aBoolean -> {
            tmpSpotifyPremium = aBoolean;
            spotifyNeedPremiumAlert = false;
        });
    }

    @Override
    public void onBackPressed() {
        // An open help overlay is closed first, so back does not leave the screen while the
        // overlay is showing.
        if (helpAlert.getVisibility() == View.VISIBLE) {
            closeHelpAlert(helpAlert);
            return;
        }
        super.onBackPressed();
    }

    private void showFullscreen(Fragment fragment) {
        // The fragment is laid over main_container and put on the back stack under its class's
        // simple name, so back removes it.
        getSupportFragmentManager().beginTransaction()
            .add(R.id.main_container, fragment)
            .addToBackStack(fragment.getClass().getSimpleName())
            .commit();
    }

    private void onSpotifyTrackCover(final Bitmap bitmap) {
        if (bitmap == null) return;
        spotifyTrackCover.setImageBitmap(bitmap);
    }

    /**
     * Runs when the command import finishes. When the helper returns false, afterPremission is set
     * and data loads here; otherwise loading waits for onRequestPermissionsResult with
     * PERMISSIONS_REQUEST.
     */
    private void checkPermissions() {
        if (!PermissionHelper.check(this)) {
            afterPremission = true;
            loadData();
        }
    }

    // start application settings
    private void checkLanguage() {
        // -1 means no voice language has been saved yet: the language dialog is shown and data
        // loads only after it answers; otherwise data loads at once.
        if (FD.prefs().get("voice_lang", -1) == -1) {
            SelectLang.alert(this, R.string.select_application_language, false).observe(this, aBoolean -> {
                // The dialog's answer is posted to the main looper before the loader text and data
                // load are touched.
                new Handler(Looper.getMainLooper()).post(() -> {
                    loaderText.setText(getString(R.string.loading_data));
                    loadData();
                });
            });
        } else {
            loadData();
        }
    }

    private void refreshMicView() {
        // The banner shows when the helper reports that RECORD_AUDIO still has to be granted.
        final boolean granted = PermissionHelper.shouldGrant(this, Manifest.permission.RECORD_AUDIO);
        micPermission.setVisibility(granted ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSIONS_REQUEST) {
            refreshMicView();
            // The microphone banner asks again with the same code; the data is loaded only once.
            if (!afterPremission) {
                afterPremission = true;
                checkLanguage();
            }
        }

        // The length check guards against an empty result, which Android delivers when the request
        // is interrupted.
        if (requestCode == PERMISSIONS_MUSIC_REQUEST && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (CoreService.self != null) {
                CoreService.self.permissionReload();
                CoreService.self.playMusicAfterPermission();
            }
        }
    }

    public void menuClick(View view) {
        startActivity(new Intent(this, PanelActivity.class));
    }

    private void helpViewSetup() {
        // "112" is shown when no help number has been saved.
        String helpNumber = FD.prefs().get("help_number", "112");
        helpNumberTextView.setText(getString(R.string.calling_help, helpNumber));
        // Both help texts are set to shrink their font so long text fits on one line.
        AutofitHelper.create(findViewById(R.id.helpTextView));
        AutofitHelper.create(helpNumberTextView);
    }

    private void powerSwitchColorSetup() {
        // on mixes 80% white into the accent colour and off mixes in 50%, so on is the lighter of
        // the two.
        int on = ColorUtils.blendARGB(Vision.accentColor(), Color.WHITE, 0.8f);
        int off = ColorUtils.blendARGB(Vision.accentColor(), Color.WHITE, 0.5f);
        // ColorStateList takes the first row that matches, so a disabled switch gets on, an
        // enabled checked one gets on, and the empty row catches everything else with off.
        final int states[][] = {
                {-android.R.attr.state_enabled},
                {android.R.attr.state_checked},
                {}
        };
        final int thumbColors[] = {
                on,
                on,
                off
        };
        ColorStateList colorStateListThumb = new ColorStateList(states, thumbColors);
        powerSwitch.setThumbTintList(colorStateListThumb);
        // Track tinting is applied only from API 24; its two rows give on to a disabled switch and
        // off to any enabled one, checked or not.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            final int states2[][] = {
                    {-android.R.attr.state_enabled},
                    {}
            };
            // Track.
            final int trackColors[] = { on, off };
            ColorStateList colorStateListTrack = new ColorStateList(states2, trackColors);
            powerSwitch.setTrackTintList(colorStateListTrack);
            powerSwitch.setTrackTintMode(PorterDuff.Mode.OVERLAY);
        }
    }

    /**
     * Start-up chain: instance ID, then initDevice, then initResponse, then API.start, then
     * startResponse, then endProgress and beginVision. If the ID task fails, the retry screen
     * shows. A missing result sends a null token.
     */
    private void loadData() {
        // The callback runs on the main thread, and internetError starts its own retry, so a
        // failed task keeps retrying every 3 s while the loader shows.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                internetError();
                return;
            }
            InstanceIdResult result = task.getResult();
            // A successful task with no result still registers the device, with a null token.
            String token = result != null ? result.getToken() : null;
            API.initDevice(FD.json().build(
                    new SubJson("deviceId", Vision.getDeviceId(this)),
                    new SubJson("deviceName", Config.getDeviceName()),
                    new SubJson("token", token),
                    new SubJson("system_version", Build.VERSION.RELEASE),
                    new SubJson("locale", Locale.getDefault().toString())), initResponse);
        });
    }

    void startProgress() {
        // Counts from 0 to 1000 so the bar moves in tenths of a percent; value / 10 gives the
        // label, for example 537 shows "53%".
        progressAnimator = ValueAnimator.ofInt(0, 1000);
        progressAnimator.setInterpolator(new DecelerateInterpolator());
        progressAnimator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            progressText.setText(String.format("%d%%", (value / 10)));
            progressbar.setProgress(value);
        });
        // The decelerating 20 s run makes the bar slow down as it nears full, so it seldom reaches
        // 100% before the backend answers.
        progressAnimator.setDuration(20000);
        progressAnimator.start();
    }

    void endProgress() {
        progressAnimator.cancel();
        // Starts from wherever the bar is now, for example 620, and accelerates to 1000 within 1
        // s, so the bar never jumps backwards.
        progressAnimator = ValueAnimator.ofInt(progressbar.getProgress(), 1000);
        progressAnimator.setInterpolator(new AccelerateInterpolator());
        progressAnimator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            progressText.setText(String.format("%d%%", (value / 10)));
            progressbar.setProgress(value);
        });
        progressAnimator.setDuration(1000);
        progressAnimator.start();
        // The 2 s delay leaves the 1 s finish visible. beginVision is skipped if the screen was
        // stopped in between, because onStop clears isRunning.
        new Handler().postDelayed(() -> {
            if (!isRunning) return;
            beginVision();
        }, 2000);
    }

    public void refreshRecognitionStatus() {
        // The stored "recognition_problem" flag decides whether the recognition-failure banner
        // shows.
        boolean status = FD.prefs().is("recognition_problem", false);
        recognitionFail.setVisibility(status ? View.VISIBLE : View.GONE);
    }

    private void beginVision() {
        // Hiding the loader here also ends the retries in internetError, which run only while the
        // loader is visible.
        loaderView.setVisibility(View.GONE);
        if ("premium".equals(destination)) {
            startActivity(new Intent(this, ActivatePremiumActivity.class));
        }
        destination = null;
        refreshRecognitionStatus();
        // Undoes the stopListenForce call made at the start of onCreate.
        CoreService.listenForce();
        Log.i(TAG, "SHOULD INSTALL TTS? -> " + CoreService.shouldInstallTTS());
    }

    private void startTutorial() {
        new TutorialModule(this, true).start();
    }

    public void updateFace(final JSONObject config) {
        face.update(new Face.Config(config));
    }

    public void setStyle(final JSONObject style) {
        // Each colour is parsed from a string in the style object and kept in a static field, so
        // code outside this screen reads the new values.
        bgColor = Color.parseColor(style.optString("background"));
        accentColor = Color.parseColor(style.optString("elementsColor"));
        eyeColor = Color.parseColor(style.optString("eyeColor"));
        mouthColor = Color.parseColor(style.optString("mouthColor"));
        // The help button and power mode controls stay hidden until the first style has been
        // applied.
        helpFab.setVisibility(View.VISIBLE);
        powerMode.setVisibility(View.VISIBLE);
        powerModeIcon.setVisibility(View.VISIBLE);
        DeviceStyle.main = new DeviceStyle(style);
        // Pushing the new main style into Vision.style makes deviceStyleConsumer repaint the
        // views.
        Vision.style.onNext(DeviceStyle.main);
    }

    public void executeTask() {
        // Each call creates a new single-thread scheduler and runs runnable after 1 s; runnable
        // calls executeTask again, so once started it keeps rescheduling itself every second.
        ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.schedule(runnable, 1, TimeUnit.SECONDS);
    }

    public void scrollConversation() {
        // Position 0 is the newest entry, because the list layout is reversed.
        conversationHistory.smoothScrollToPosition(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The kill and logout checks come before anything else, so neither restarts speech, sync
        // or service binding on a screen that is about to close.
        Log.i("akillApp", killApp + "");
        Track.screen(this, "Home screen");
        spotifyNeedPremiumAlert = false;
        if (killApp) {
            killApp = false;
            // finishAffinity closes this task's activities, and System.exit(0) then ends the
            // process.
            finishAffinity();
            finish();
            System.exit(0);
            return;
        }
        if (logout) {
            stopService(new Intent(this, CoreService.class));
            Intent intent = new Intent(this, StartActivity.class);
            // CLEAR_TOP removes any activities above an existing StartActivity in the task before
            // it is shown.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            logout = false;
            return;
        }
        // Set before the rest of the resume work so callVisionResponse and the delayed beginVision
        // see the screen as active.
        isRunning = true;
        conversationAdapter.reload();
        conversationHistory.smoothScrollToPosition(0);
        doBindService();
        Sync.start();
        // Everything below needs the text-to-speech engine; before onInit has succeeded, onInit
        // itself speaks any buffered response.
        if (!ttsInited) return;
        if (bufforedResponse != null) {
            CoreService.visionResponse(bufforedResponse);
        }
        // When enough actions have been counted, the like-app alert shows and the counter is
        // marked done; only otherwise can the special offer appear, and then only while the face
        // is not talking.
        if (Vision.rateAlertByActions()) {
            Alerts.likeApp(this, () -> {});
            Vision.doneAlertByActions();
        } else {
            if (!face.isTalking) {
                if (Vision.isPromotion()) {
                    openSpecialOfferDialog();
                }
            }
        }
        refreshRecognitionStatus();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Cleared before super.onStop so delayed work posted by endProgress and callVisionResponse
        // stops acting on a hidden screen.
        isRunning = false;
        super.onStop();
        Log.i(TAG, "onStop");
    }

    @Override
    protected void onDestroy() {
        // Music stops before the speaker and service binding are released.
        if (CoreService.getContextProvider() != null) {
            CoreService.getContextProvider().stopMusic();
        }
        if (speaker != null)
            speaker.end();
        doUnbindService();
        // With power mode on, the core service keeps running after this screen is gone.
        if (!Vision.isPowerMode())
            CoreService.stop();
        // stopSpotify also cancels the seek animator, so its frame callbacks stop touching
        // destroyed views.
        stopSpotify();
        // Destroyed without finish, e.g. when the screen turns, the streams and the Spotify timer
        // must let go of it too.
        deviceStyleSubscription.dispose();
        helpModeSubscription.dispose();
        if (spotifyTimer != null)
            spotifyTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void finish() {
        // These dispose calls also run when finish is called without the activity being destroyed
        // yet.
        deviceStyleSubscription.dispose();
        helpModeSubscription.dispose();
        super.finish();
        Log.i(TAG, "finish");
    }

    public void endSpeak() {
        // Does nothing before the speaker exists.
        if (speaker == null) return;
        speaker.stop();
    }

    private void visionResponse() {
        loader.setVisibility(View.GONE);
        // Clearing the buffer keeps onResume and onInit from speaking the same text again.
        bufforedResponse = null;
        screenProvider.unlock();
    }

    // SpeechListener.Listener

    @Override
    public void onSpeakStart() {
        // isTalking set here is what onStopSpeakFab and the promotion checks read.
        face.isTalking = true;
        face.talking();
        Log.i(TAG, "onSpeakStart");
        // The stop button slides in and the shortcuts slide out for the whole utterance.
        showStopFab();
    }

    @Override
    public void onSpeakEnd() {
        // Reverses the forced stop so listening can resume after speech.
        CoreService.resetForceStop();
        Log.i(TAG, "onSpeakEnd");
        ConversationAdapter.isRecipe = false;
        face.isTalking = false;
        // mCoreService is the instance bound through mConnection in doBindService.
        mCoreService.onSpeakEnd();
        speaker.stop();
        hideStopFab();
        helpFab.setText("?");
        helpFab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        // A pending tutorial step takes priority: after a 500 ms delay nextTutorialStep runs it,
        // and the job queue and alerts below are skipped for this utterance.
        if (tutorialStep != 0) {
            handler.postDelayed(this::nextTutorialStep, delay);
            return;
        }
        // Both flags must hold: waitingForWiki is set in wikipediaTutorial, and wasWiki is set
        // elsewhere once a wiki answer has been given. Both are cleared so the joke step starts
        // only once.
        if (waitingForWiki && wasWiki) {
            handler.postDelayed(this::jokeTutorial, 300);
            wasWiki = false;
            waitingForWiki = false;
            return;
        }
        // Same pattern for the joke step, which leads to the closing speech.
        if (waitingForJoke && wasJoke) {
            handler.postDelayed(this::endSpeech, 300);
            wasJoke = false;
            waitingForJoke = false;
            return;
        }
        // Only one queued job is popped and run at the end of each utterance.
        if (Vision.jobs.size() > 0) {
            Log.i(TAG, "Run job");
            Vision.jobs.pop().run();
        }
        if (Vision.rateAlertByActions()) {
            Alerts.likeApp(this, () -> {});
            Vision.doneAlertByActions();
        } else {
            if (!face.isTalking) {
                if (Vision.isPromotion()) {
                    openSpecialOfferDialog();
                }
            }
        }
    }

    private void openSpecialOfferDialog() {
        // The "promotion_popup" preference is a one-shot switch: the dialog shows only while it is
        // true, and it is set to false right after.
        if (FD.prefs().is("promotion_popup", false)) {
            new SpecialOfferAlert().show(getSupportFragmentManager(), "SpecialOfferDialog");
            FD.prefs().set("promotion_popup", false);
        }
    }

    // end SpeechListener.Listener

    private void nextTutorialStep() {
        // tutorialStep is cleared before dispatching, so a later onSpeakEnd does not rerun the
        // same step; each step's speech sets the next number.
        int step = tutorialStep;
        tutorialStep = 0;
        // Step 1 opens the tutorial, 2 speaks the second line, 3 opens the general config screen,
        // 4 opens PanelActivity for voice setup and 5 opens the command editor. Steps 3 to 5
        // continue in onActivityResult.
        if (step == 1) {
            startTutorial();
            return;
        } else if (step == 2) {
            secondTutorialSpeech();
            return;
        } else if (step == 3) {
            tutorialConfiguration();
            return;
        } else if (step == 4) {
            goToSetupLanguage();
            return;
        } else if (step == 5) {
            goToSetupCommand();
        }
    }

    private void showStopFab() {
        stopSpeakFab.setVisibility(View.VISIBLE);
        // Both views move right by 1.2 times the button's width, for example 120 px for a 100 px
        // button, with an overshooting bounce.
        float x = stopSpeakFab.getWidth() * 1.2f;
        stopSpeakFab.animate().alpha(1).translationX(x).setInterpolator(new OvershootInterpolator()).start();
        shortcuts.animate().alpha(0).setInterpolator(new OvershootInterpolator()).translationX(x).start();
    }

    private void hideStopFab() {
        stopSpeakFab.animate().alpha(0).translationX(0).setInterpolator(new OvershootInterpolator()).start();
        // The button becomes GONE only after 500 ms, so the fade and slide back can play first.
        new Handler(getMainLooper()).postDelayed(() -> stopSpeakFab.setVisibility(View.GONE), 500);
        shortcuts.animate().alpha(1).setInterpolator(new OvershootInterpolator()).translationX(0).start();
    }

    private CoreService mCoreService;
    private boolean mIsBound;

    /**
     * Keeps a direct reference to the service instance while bound, through the service's local
     * binder.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            CoreService.LocalBinder binder = (CoreService.LocalBinder) service;
            if (binder != null) {
                mCoreService = binder.getService();
            }
        }

        public void onServiceDisconnected(ComponentName className) {
            // Called only when the service's process dies unexpectedly; after that, mCoreService
            // is null until the service reconnects.
            mCoreService = null;
        }
    };

    void doBindService() {
        Log.i(TAG, "doBindService");
        // BIND_AUTO_CREATE creates the service if it is not running. This is called on every
        // onResume.
        bindService(new Intent(this, CoreService.class), mConnection, Context.BIND_AUTO_CREATE);
        mIsBound = true;
    }

    public void doUnbindService() {
        Log.i(TAG, "doUnbindService");
        // mIsBound keeps unbindService from being called when no bind was made.
        if (mIsBound) {
            unbindService(mConnection);
            mIsBound = false;
        }
    }

    @Override
    public void onInit(int status) {
        FirebaseCrashlytics.getInstance().log("speaker init " + status);
        // On ERROR only an alert shows; ttsInited stays false, so onResume keeps returning early
        // before speaking.
        if (status == TextToSpeech.ERROR) {
            Alerts.error(this, R.string.problem_with_speaker);
            return;
        }
        ttsInited = true;
        // A speaker is built here only if onCreate has not made one yet.
        if (speaker == null) {
            speechListener.setListener(this);
            speaker = new Speaker(this, speechListener);
        }
        speaker.afterInit();
        // Text passed in through the launch intent is spoken as soon as the engine is ready.
        if (bufforedResponse == null) return;
        refreshRecognitionStatus();
        CoreService.visionResponse(bufforedResponse);
    }

    public Speaker getSpeaker() {
        return speaker;
    }

    private void internetError() {
        loaderText.setText(R.string.no_internet);
        // INVISIBLE rather than GONE keeps the bar's space so the loader layout does not shift.
        progressbar.setVisibility(View.INVISIBLE);
        loaderButton.setVisibility(View.VISIBLE);
        // Retries loading every 3 s while the loader is still visible and the screen open.
        new Handler().postDelayed(() -> {
            if (loaderView.getVisibility() == View.VISIBLE && !isDestroyed())
                loadData();
        }, 3000);
    }

    public void reload(View view) {
        // Manual retry from the loader button: it restores the loading state that internetError
        // changed and starts loadData again.
        loaderText.setText(R.string.loading_data);
        progressbar.setVisibility(View.VISIBLE);
        loaderButton.setVisibility(View.GONE);
        loadData();
    }

    public void showHelpAlert() {
        help(null);
    }

    public void help(View view) {
        helpAlert.setVisibility(View.VISIBLE);
        helpAlertTitle.setText(R.string.help_commands_title);
        // A new adapter is built from Help.data each time the overlay opens.
        helpRecycler.setAdapter(new HelpAdapter(Help.data(this)));
        if (helpRecycler.getAdapter() != null)
            helpRecycler.getAdapter().notifyDataSetChanged();
    }

    public void closeHelpAlert(View view) {
        helpAlert.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The tutorial screen continues with the first spoken line only when it returns RESULT_OK.
        if (requestCode == TutorialModule.TUTORIAL_REQUEST && resultCode == Activity.RESULT_OK)
            firstTutorialSpeech();
        // Each setup screen advances the tutorial whatever its result code is.
        if (requestCode == FIRST_SETUP_REQUEST)
            firstSetupEnd();
        if (requestCode == FIRST_SETUP_VOICE_REQUEST)
            voiceSetupEnd();
        if (requestCode == FIRST_SETUP_COMMAND_REQUEST)
            wikipediaTutorial();
        if (requestCode == SpotifyModule.SPOTIFY_REQUEST_CODE)
            SpotifyModule.instance().authResponse(AuthenticationClient.getResponse(resultCode, data));
    }

    // First time start

    private boolean ttsInited = false;
    /**
     * Number of the tutorial step to run at the next speech end; 0 means none.
     */
    private int tutorialStep = 0;
    /**
     * Created when the activity is built, so it posts to the main thread.
     */
    Handler handler = new Handler();
    private String destination;
    private boolean waitingForWiki;
    private boolean waitingForJoke;
    /**
     * Set once the first data load has been started from checkPermissions or
     * onRequestPermissionsResult, so a later microphone prompt does not load again.
     */
    private boolean afterPremission;

    public void initialTutorialSpeech() {
        // Without a running core service nothing is spoken, and the tutorial does not start.
        if (CoreService.self == null) {
            return;
        }
        // Blocks the recognizer during the tutorial; wikipediaTutorial and endSpeech lift the
        // block.
        recognizer.setTutorialBlock(true);
        CoreService.visionResponse(getString(R.string.tutorial_vision_initial_speech));
        tutorialStep = 1;
    }

    private void firstTutorialSpeech() {
        // The 700 ms delay comes after returning from the tutorial screen, before the line is
        // spoken.
        handler.postDelayed(() -> {
            CoreService.visionResponse(getString(R.string.tutorial_vision_first_speech));
            tutorialStep = 2;
        }, 700);
    }

    private void secondTutorialSpeech() {
        CoreService.visionResponse(getString(R.string.tutorial_vision_second_speech));
        tutorialStep = 3;
    }

    private void tutorialConfiguration() {
        Log.i(TAG, "tutorialConfiguration");
        startActivityForResult(new Intent(this, GeneralConfigActivity.class), FIRST_SETUP_REQUEST);
    }

    public void onStopSpeakFab(View view) {
        // Acts only while the face is talking, and calls onSpeakEnd directly so the tutorial and
        // job queue advance as if speech had ended.
        if (face.isTalking) {
            if (speaker != null)
                speaker.stop();
            this.onSpeakEnd();
        }
    }

    private void firstSetupEnd() {
        CoreService.visionResponse(getString(R.string.tutorial_vision_voice_speech));
        tutorialStep = 4;
    }

    private void goToSetupLanguage() {
        startActivityForResult(new Intent(this, PanelActivity.class), FIRST_SETUP_VOICE_REQUEST);
    }

    private void voiceSetupEnd() {
        CoreService.visionResponse(getString(R.string.tutorial_vision_commands_speech));
        tutorialStep = 5;
    }

    private void goToSetupCommand() {
        startActivityForResult(new Intent(this, CommandEditActivity.class), FIRST_SETUP_COMMAND_REQUEST);
    }

    private void wikipediaTutorial() {
        CoreService.visionResponse(getString(R.string.tutorial_vision_wiki), 1);
        waitingForWiki = true;
        // wasWiki is cleared so only a wiki answer given after this point moves the tutorial on.
        wasWiki = false;
        recognizer.setTutorialBlock(false);
    }

    private void jokeTutorial() {
        CoreService.visionResponse(getString(R.string.tutorial_vision_joke), 1);
        waitingForJoke = true;
        wasJoke = false;
    }

    private void endSpeech() {
        CoreService.visionResponse(getString(R.string.tutorial_vision_end_speech), 1);
        // Finishing the tutorial lets the app ask for a rating.
        Vision.canRateApp(true);
        recognizer.setTutorialBlock(false);
    }

    // end first time start

    // Power Mode

    public void powerModeSwitch(View view) {
        // Turning power mode off needs no confirmation; turning it on asks first.
        if (Vision.isPowerMode()) {
            FD.prefs().set("power_mode", false);
            powerModeIcon.setBackgroundResource(R.drawable.power_mode_dot_off);
            powerSwitch.setChecked(false);
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.power_mode_title)
                .setMessage(R.string.power_mode_content)
                .setPositiveButton(R.string.yes, (dialogInterface, which) -> {
                    FD.prefs().set("power_mode", true);
                    powerModeIcon.setBackgroundResource(R.drawable.power_mode_dot_on);
                    powerSwitch.setChecked(true);
                })
                .setNegativeButton(R.string.no, (dialogInterface, which) -> {
                    // The switch has already flipped itself on tap, so "No" sets it back to off.
                    powerSwitch.setChecked(false);
                })
                .create();
        dialog.show();
    }

    // power_mode

    public void shortcutTap(View view) {
        Class open;
        // Switching on view ids needs them to be constants, which holds for R.id in an app module.
        switch (view.getId()) {
            case R.id.shortcutCommands: open = CommandsActivity.class; break;
            case R.id.shortcutRecipes: open = RecipesActivity.class; break;
            case R.id.shortcutSmarthome: open = SmartHomeActivity.class; break;
            case R.id.shortcutSpotify:
                // The Spotify shortcut toggles: a visible panel is closed; otherwise it connects
                // if the app is installed, showing the loader until a player state arrives.
                if (spotifyView.getVisibility() == View.VISIBLE) {
                    stopSpotify();
                    Vision.LOG("Disconnect form Spotify by shortcut");
                } else if (!SpotifyAppRemote.isSpotifyInstalled(this)) {
                    Vision.LOG("Connect with Spotify -> no app installed");
                    Alerts.installSpotify(this);
                } else {
                    Vision.LOG("Connect with Spotify by shortcut");
                    loader.setVisibility(View.VISIBLE);
                    SpotifyModule.instance().connectAndSubscribe();
                }
                // The Spotify branch returns here, so only the three screen shortcuts count toward
                // the rate-app actions.
                return;
            default: return;
        }
        Vision.incrementAlertByActions();
        startActivity(new Intent(this, open));
    }

    public void conversationStatus(ActivationIcons.IconStatus iconStatus) {
        conversationAdapter.status(iconStatus);
        conversationAdapter.notifyDataSetChanged();
    }

    public void microphonePermission(View view) {
        // Reuses PERMISSIONS_REQUEST, so the result goes through the same handler as the first
        // prompt.
        ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.RECORD_AUDIO }, PERMISSIONS_REQUEST);
    }

    public static void callVisionResponse() {
        // Does nothing unless this screen exists and is between onResume and onStop.
        if (self != null && isRunning)
            self.visionResponse();
    }

    public static void showClock() {
        if (self == null) return;
        self.clockView.setVisibility(View.VISIBLE);
        // The view hides again after 10000 ms; self is read again when that time comes.
        new Handler().postDelayed(() -> {
            if (self == null) return;
            self.clockView.setVisibility(View.GONE);
        }, 10000);
    }

    public static void showCalendar() {
        if (self == null) return;
        self.calendar.setVisibility(View.VISIBLE);
        new Handler().postDelayed(() -> {
            if (self == null) return;
            self.calendar.setVisibility(View.GONE);
        }, 10000);
    }

    public void onRecognitionFail(View view) {
        // Opens a store details page through an ACTION_VIEW intent.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.googlequicksearchbox"));
        startActivity(intent);
    }

    /**
     * Runs on the scheduler's thread, not the UI thread.
     */
    Runnable runnable = () -> {
        Log.i(TAG, "runnable wake up");
        executeTask();
    };


    // stream
    private boolean spotifyNeedPremium = false;
    /**
     * Set in onCreate; the static helpers check it before touching views.
     */
    public static MainActivity self = null;
    public static boolean wasWiki = false;
    public static boolean wasJoke = false;

    // start active objects
    public static Face face;

    // bufforedResponse
    public static String bufforedResponse = null;

    /**
     * Starting colours used until setStyle replaces them with the backend style.
     */
    public static int accentColor = Color.parseColor("#a0daf8");
    public static int accentDarkColor = Color.parseColor("#a0daf8");
    public static int bgColor = Color.parseColor("#000000");
    public static int eyeColor = Color.parseColor("#a0daf8");
    public static int mouthColor = Color.parseColor("#a0daf8");
    /**
     * True from onResume until onStop.
     */
    public static boolean isRunning = false;
    // end static
    private int delay = 500;

    /**
     * Result of API.start in the start-up chain.
     */
    BackendResponse startResponse = new BackendResponse() {
        @Override public void onSuccess(JSONObject response) {
            Vision.async(response, () -> {
                endProgress();
            });
            // Style is applied before the face config, so the face is restyled first through
            // Vision.style and then gets its new settings.
            setStyle(response.optJSONObject("style"));
            updateFace(response.optJSONObject("faceConfig"));
            conversationAdapter.notifyDataSetChanged();
            // The start-up sync runs here right away, in addition to the delayed sync scheduled in
            // onCreate.
            Sync.manualSync();
            Vision.setLastSync();
            FirebaseCrashlytics.getInstance().setCustomKey("service_code", FD.prefs().get("service_code"));
        }

        // Without an error body the retry screen appears and stays until a retry succeeds;
        // otherwise the progress bar finishes.
        @Override public void onFailure(JSONObject error) {
            // An error body means the backend answered, so the loader finishes and the screen
            // starts without the start data.
            if (error == null) internetError();
            else endProgress();
        }
    };

    private boolean spotifyNeedPremiumAlert = false;
    private Disposable helpModeSubscription;

    private Disposable deviceStyleSubscription;
    /**
     * counter 0 restores the main style and hides the help view; 1 shows the help view in help
     * style; 2 also shows the number to call.
     */
    private Consumer<Integer> helpModeConsumer = new Consumer<Integer>() {
        @Override
        public void accept(Integer counter) {
            // The help text is rebuilt so a help number changed in the preferences is shown.
            if (counter > 0)
                helpViewSetup();
            // The emit reaches deviceStyleConsumer, which repaints every view in the help or main
            // style.
            Vision.style.onNext(counter > 0 ? DeviceStyle.helpMode : DeviceStyle.main);
            helpModeView.setVisibility(counter > 0 ? View.VISIBLE : View.GONE);
            helpNumberTextView.setVisibility(counter == 2 ? View.VISIBLE : View.GONE); // help to number
        }
    };

    private Consumer<DeviceStyle> deviceStyleConsumer = new Consumer<DeviceStyle>() {
        @Override
        public void accept(DeviceStyle style) {
            // Runs for every style emitted into Vision.style, from setStyle or from help mode.
            mainView.setBackgroundColor(style.getBg());
            face.setStyle(style);
            mainTopBar.setStyle(style.getAccent());
            conversationAdapter.notifyDataSetChanged();
            calendar.setCalendarBackgroundColor(style.getBg());
            calendar.setCurrentSelectedDayBackgroundColor(style.getAccent());
            calendar.setCurrentDayBackgroundColor(style.getAccent());
            barVisualizer.setColor(style.getAccent());
            conversationAdapter.accentColor = style.getAccentWithoutWhite();
            helpFab.getBackground().setColorFilter(style.getAccentWithoutWhite(), PorterDuff.Mode.SRC_ATOP);
            powerMode.getBackground().setColorFilter(style.getAccentWithoutWhite(), PorterDuff.Mode.SRC_ATOP);
            stopSpeakFab.getBackground().setColorFilter(style.getAccentWithoutWhite(), PorterDuff.Mode.SRC_ATOP);
            conversationAdapter.notifyDataSetChanged();
            // Any style change also hides the stop button, without its slide animation.
            stopSpeakFab.setVisibility(View.GONE);
            // Every shortcut child must have a background, since each one is tinted.
            for (int i = 0; i < shortcuts.getChildCount(); i++) {
                shortcuts.getChildAt(i).getBackground().setColorFilter(style.getAccentWithoutWhite(), PorterDuff.Mode.SRC_ATOP);
            }
            // Switch colours are set only from API 23, and the track tint inside is applied only
            // from API 24.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                powerSwitchColorSetup();
            }
        }
    };
    /**
     * Opens recipe info over the main screen when the conversation adapter asks; back removes it
     * through the "recipesInfo" back-stack entry.
     */
    private ConversationAdapter.ConversationListener conversationListener = () -> {
        getSupportFragmentManager()
            .beginTransaction()
            .add(R.id.main_container, new RecipeInfoFragment())
            .addToBackStack("recipesInfo")
            .commit();
    };

    BackendResponse initResponse = new BackendResponse() {
        @Override public void onSuccess(JSONObject response) {
            // Registering the device leads straight into API.start, whose answer goes to
            // startResponse.
            API.start(startResponse);
        }

        @Override public void onFailure(JSONObject error) {
            // Only a failure without an error body shows the retry screen.
            if (error == null) internetError();
        }
    };
    /**
     * Static so that other code can reach the adapter that onCreate creates; conversationStatus
     * and the style consumer refresh it.
     */
    public static ConversationAdapter conversationAdapter;

}
