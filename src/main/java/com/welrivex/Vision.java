/*
 * Boots the app's shared libraries when the process starts and then serves as a static hub for the
 * rest of the app. onCreate wires analytics, RalvoVio, locale, icon fonts, the API client and the
 * ReActiveAndroid database, in that order. Account state arrives as a server JSON object in
 * sync(), which writes flags through FD.prefs() and rebuilds several model tables. The premium,
 * trial, promotion and rate-prompt helpers later read those same keys back. Theme helpers tint
 * views from MainActivity.accentColor, and the debug log is a JSON array kept in the default
 * SharedPreferences.
 */
package com.welrivex;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ralvovio.framework.FD;
import com.ralvovio.framework.RalvoVio;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.FontAwesomeModule;
import com.joanzapata.iconify.fonts.IoniconsModule;
import com.reactiveandroid.ReActiveAndroid;
import com.reactiveandroid.ReActiveConfig;
import com.reactiveandroid.internal.database.DatabaseConfig;
import com.reactiveandroid.query.Delete;
import com.reactiveandroid.query.Select;
import com.welrivex.activities.MainActivity;
import com.welrivex.api.API;
import com.welrivex.helpers.DateSerializer;
import com.welrivex.helpers.Track;
import com.welrivex.models.AbsoluteCommand;
import com.welrivex.models.Definition;
import com.welrivex.models.DeviceStyle;
import com.welrivex.models.MemoryCommand;
import com.welrivex.models.NameTrigger;
import com.welrivex.models.ShopList;
import com.welrivex.models.ShopListProduct;
import com.welrivex.models.SilenceCommand;
import com.welrivex.models.UserInfo;
import com.welrivex.providers.StartServiceReceiver;

import dagger.hilt.android.HiltAndroidApp;

import io.reactivex.subjects.PublishSubject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Hilt generates Hilt_Vision as the real superclass, so overrides here must keep calling super for
 * dependency injection to run.
 */
@HiltAndroidApp(Application.class)
public class Vision extends Hilt_Vision {
    private static final String TAG = "Vision";
    /**
     * style and helpMode are RxJava PublishSubjects, so a subscriber only receives items emitted
     * after it subscribes; nothing is replayed.
     */
    public static PublishSubject<DeviceStyle> style = PublishSubject.create();
    public static PublishSubject<Integer> helpMode = PublishSubject.create();
    public static LinkedList<Runnable> jobs = new LinkedList<>();
    /**
     * These three values are compared against the "app_mode" preference in startCoreService; the
     * code here acts on MODE_MAIN alone.
     */
    public static final int MODE_MAIN = 0;
    public static final int MODE_SUB = 1;
    public static final int MODE_REMOTE = 2;
    /**
     * Compared with the stored "commands_version" by isCommandVersionCompatible and written by
     * updateCurrentCommandsVersion, so raising it marks previously stored commands as
     * incompatible.
     */
    public static final int commandVersion = 5;


    /**
     * Assigned in onCreate, so it stays null for any code that runs before the Application is
     * created, including attachBaseContext.
     */
    public static Context context;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * The database is initialised last, so model queries such as those in sync() work only once
     * onCreate has returned.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        context = this;

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        RalvoVio.init(this);
        // The default locale is set after RalvoVio.init, since Config.locale() reads prefs that
        // need FD.
        Locale.setDefault(Config.locale());

        Config.firstInit();

        Iconify.with(new IoniconsModule())
                .with(new FontAwesomeModule());

        API.init(this);

        // Registers DateSerializer as a type serializer and takes the migrations and model classes
        // from AppDatabase; a model missing from AppDatabase.classes is not part of this database.
        DatabaseConfig appDatabaseConfig = new DatabaseConfig.Builder(AppDatabase.class)
                .addTypeSerializers(DateSerializer.class)
                .addMigrations(AppDatabase.migrations)
                .addModelClasses(AppDatabase.classes)
                .build();

        ReActiveAndroid.init(new ReActiveConfig.Builder(this)
                .addDatabaseConfigs(
                        appDatabaseConfig
                )
                .build());
    }

    /**
     * This runs before onCreate, so RalvoVio.init has not yet happened; setLocale(Context) covers
     * that with its fallback.
     */
    @Override
    protected void attachBaseContext(Context base) {
        setLocale(base);
        super.attachBaseContext(base);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Re-applies the saved locale after a system configuration change, because the change
        // would otherwise reset resources to the system language.
        setLocale(getApplicationContext());
    }

    /**
     * Config.locale() can throw when FD has not been initialised, as in attachBaseContext, so the
     * catch calls FD.init and retries once. If the retry also throws, the exception propagates to
     * the caller.
     */
    public static void setLocale(Context context) {

        try {
            setLocale(context, Config.locale());
        } catch (Exception e) {
            FD.init(context);
            setLocale(context, Config.locale());
        }
    }

    /**
     * Changes both the JVM default locale and the resource configuration of the given context
     * only; other contexts keep their own resources until this is called for them.
     */
    public static void setLocale(Context context, Locale locale) {
        Locale.setDefault(locale);

        Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    /**
     * "app_mode" is stored as a string and defaults to "0" (MODE_MAIN) when absent; a non-numeric
     * value makes Integer.valueOf throw NumberFormatException. Only MODE_MAIN sends the broadcast
     * to StartServiceReceiver, and MODE_SUB or MODE_REMOTE do nothing.
     */
    public static void startCoreService(Context context) {
        int appMode = Integer.valueOf(FD.prefs().get("app_mode") == null ? "0" : FD.prefs().get("app_mode"));

        //mode used only for core
        if (appMode == MODE_MAIN) {
            context.sendBroadcast(new Intent(context, StartServiceReceiver.class));
        }
    }

    public FirebaseAnalytics getFirebaseAnalytics() {
        return mFirebaseAnalytics;
    }

    public static int accentColor() {
        return MainActivity.accentColor;
    }

    /**
     * Because & binds tighter than |, this keeps the accent's RGB and replaces its alpha with 0x88
     * (136 of 255); for example 0xFF2196F3 becomes 0x882196F3.
     */
    public static int lightAccentColor() {
        return accentColor() & 0xFFFFFF | 0x88000000;
    }

    /**
     * Halves each RGB channel of the accent and keeps its alpha; veryDarkAccentColor below keeps a
     * tenth of each channel instead.
     */
    public static int darkAccentColor() {
        return manipulateColor(accentColor(), 0.5f);
    }

    public static int veryDarkAccentColor() {
        return manipulateColor(accentColor(), 0.1f);
    }

    /**
     * Scales each colour channel by factor and rounds it, leaving alpha as it is. The min caps
     * brightening factors at 255: red 200 with factor 0.5 gives 100, and with factor 1.5 gives
     * 300, which is capped to 255.
     */
    public static int manipulateColor(int color, float factor) {
        int a = Color.alpha(color);
        int r = Math.round(Color.red(color) * factor);
        int g = Math.round(Color.green(color) * factor);
        int b = Math.round(Color.blue(color) * factor);
        return Color.argb(a,
                Math.min(r, 255),
                Math.min(g, 255),
                Math.min(b, 255));
    }

    public static void colorAllChilds(ViewGroup parent) {
        colorAllChilds(parent, false);
    }

    /**
     * Walks direct children only, not grandchildren. Because EditText extends TextView, an
     * EditText gets both the accent text colour and the lighter hint colour when onlyWhiteText is
     * set. Every child with a background is tinted with SRC_ATOP whatever the flag.
     */
    public static void colorAllChilds(ViewGroup parent, boolean onlyWhiteText) {
        Log.i(TAG, "colorAllChilds: " + parent.getChildCount());
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);

            if (view instanceof TextView && onlyWhiteText) {
                ((TextView) view).setTextColor(Vision.accentColor());
            }
            if (view instanceof EditText && onlyWhiteText) {
                ((EditText) view).setHintTextColor(Vision.lightAccentColor());
            }
            if (view.getBackground() != null)
                view.getBackground().setColorFilter(Vision.accentColor(), PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Same walk as colorAllChilds, except text that is exactly opaque white (0xFFFFFFFF) keeps its
     * colour; near-white text is still recoloured.
     */
    public static void colorAllChildsWithoutWhite(ViewGroup parent, boolean onlyWhiteText) {
        Log.i(TAG, "colorAllChilds: " + parent.getChildCount());
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);

            if (view instanceof TextView && onlyWhiteText) {
                if (((TextView) view).getCurrentTextColor() != Color.WHITE) {
                    ((TextView) view).setTextColor(Vision.accentColor());
                }
            }
            if (view instanceof EditText && onlyWhiteText) {
                ((EditText) view).setHintTextColor(Vision.lightAccentColor());
            }
            if (view.getBackground() != null)
                view.getBackground().setColorFilter(Vision.accentColor(), PorterDuff.Mode.SRC_ATOP);
        }
    }

    public static void colorElement(View view) {
        colorElement(view, false);
    }

    /**
     * Null views are ignored. ImageViews are always tinted, text and hint colours change only when
     * alsoText is set, and the background tint is skipped when there is no background drawable.
     */
    public static void colorElement(View view, boolean alsoText) {
        if (view == null) return;

        if (view instanceof TextView && alsoText) {
            ((TextView) view).setTextColor(Vision.accentColor());
        }
        if (view instanceof EditText && alsoText) {
            ((EditText) view).setHintTextColor(Vision.lightAccentColor());
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setColorFilter(Vision.accentColor());
        }
        if (view.getBackground() == null) return;
        view.getBackground().setColorFilter(Vision.accentColor(), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Changes only the text colour, to the semi-transparent accent, and leaves backgrounds alone.
     */
    public static void lightColorElement(View view, boolean alsoText) {
        if (view instanceof TextView && alsoText) {
            ((TextView) view).setTextColor(Vision.lightAccentColor());
        }
    }

    /**
     * Runs sync() on AsyncTask's background executor and then posts run to the main thread. If
     * sync() throws, run is never posted, so callers must not rely on it as a completion signal on
     * failure.
     */
    public static void async(JSONObject jsonObject, Runnable run) {
        AsyncTask.execute(() -> {
            Vision.sync(jsonObject);

            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(run);
        });
    }

    /**
     * Unset keys read as false, so a dialog is shown until setDontShowAgain(key, true) has been
     * called.
     */
    public static boolean dontShowAgain(String key) {
        return FD.prefs().is(key, false);
    }

    public static void setDontShowAgain(String key, boolean doIt) {
        FD.prefs().set(key, doIt);
    }

    /**
     * Must run off the main thread because it issues database deletes and inserts; async()
     * arranges that. The payload must contain "recipes_counts", "additionalNames" and
     * "memoryCommands", since the results of those opt calls are dereferenced directly. Missing
     * boolean fields are stored as false and missing strings as "".
     */
    public static void sync(JSONObject jsonObject) {
        FD.prefs().set("debug", jsonObject.optBoolean("debug"));
        FD.prefs().set("premium", jsonObject.optBoolean("premium"));
        FD.prefs().set("endOfTrial", jsonObject.optString("endOfTrial"));
        FD.prefs().set("help_number", jsonObject.optString("help_number"));
        FD.prefs().set("spotify_connected", jsonObject.optBoolean("spotify_connected"));
        FD.prefs().set("ph_connected", jsonObject.optBoolean("ph_connected"));
        FD.prefs().set("service_code", jsonObject.optString("serviceCode"));
        FD.prefs().set("recipes_counts", jsonObject.optJSONObject("recipes_counts").toString());

        JSONObject promotion = jsonObject.optJSONObject("promotion");

        // With no promotion object, all four promotion keys are cleared, so promotionTo() returns
        // null and isPromotion() is false.
        if (promotion == null) {
            FD.prefs().set("promotionType", (String) null);
            FD.prefs().set("promotionFrom", (String) null);
            FD.prefs().set("promotionTo", (String) null);
            FD.prefs().set("promotionPriceCut", (String) null);
        } else {
            // Without a "type" field the promotion is stored as "promo".
            FD.prefs().set("promotionType", promotion.optString("type", "promo"));
            FD.prefs().set("promotionFrom", promotion.optString("start_at"));
            FD.prefs().set("promotionTo", promotion.optString("end_at"));
            FD.prefs().set("promotionPriceCut", promotion.optString("price_cut"));
        }

        setPremium("premium", jsonObject.optBoolean("premium"));
        setPremium("premium.smart", jsonObject.optBoolean("premium.smart"));
        setPremium("premium.settings", jsonObject.optBoolean("premium.settings"));
        setPremium("premium.todo", jsonObject.optBoolean("premium.todo"));
        setPremium("premium.commands", jsonObject.optBoolean("premium.commands"));
        setPremium("premium.pair", jsonObject.optBoolean("premium.pair"));
        setPremium("premium.voice", jsonObject.optBoolean("premium.voice"));
        setPremium("premium.recipes", jsonObject.optBoolean("premium.recipes"));
        // The server field "share_premium" is stored under the key "share.premium", which
        // hasSharePremium reads.
        setSharePremium(jsonObject.optBoolean("share_premium"));
        Track.setUserProperty("premium", String.valueOf(jsonObject.optBoolean("premium")));

        // Name triggers are replaced wholesale: every row is deleted, then the primary name is
        // created followed by each additional name in array order.
        Delete.from(NameTrigger.class).execute();
        NameTrigger.create(jsonObject.optString("name"));

        for (int i = 0; i < jsonObject.optJSONArray("additionalNames").length(); i++) {
            NameTrigger.create(jsonObject.optJSONArray("additionalNames").optString(i));
        }

        Definition.initAll(jsonObject.optJSONArray("commands"));
        AbsoluteCommand.initAll(jsonObject.optJSONArray("commands_absolute"));
        SilenceCommand.initAll(jsonObject.optJSONArray("commands_silence"));
        Log.i("absolute count", Select.from(AbsoluteCommand.class).count() + " items");

        // UserInfo rows are deleted and not rebuilt here. Each memory command is created
        // separately, and a failing entry is only logged so that the remaining entries are still
        // imported.
        Delete.from(UserInfo.class).execute();
        Delete.from(MemoryCommand.class).execute();
        JSONArray jsonArray = jsonObject.optJSONArray("memoryCommands");
        for (int i = 0; i < jsonArray.length(); ++i) {
            try {
                MemoryCommand.createOrUpdate(jsonArray.optJSONObject(i));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Products are deleted before their lists, then ShopList.initAll rebuilds the lists from
        // "shoplists".
        Delete.from(ShopListProduct.class).execute();
        Delete.from(ShopList.class).execute();
        ShopList.initAll(jsonObject.optJSONArray("shoplists"));

        // Runs after the premium keys above are written, so isPremium() (which also counts an
        // active trial) reflects this payload; the device ends up subscribed to exactly one of the
        // "freemium" and "premium" topics.
        FirebaseMessaging.getInstance().unsubscribeFromTopic(Vision.isPremium() ? "freemium" : "premium");
        FirebaseMessaging.getInstance().subscribeToTopic(!Vision.isPremium() ? "freemium" : "premium");
    }

    /**
     * True when no trial end date is stored; the literal string "null" also counts as no date.
     */
    public static boolean canTrial() {
        String trial = FD.prefs().get("endOfTrial");
        return FD.prefs().get("endOfTrial") == null || "null".equals(trial);
    }

    /**
     * The pattern's Z accepts numeric offsets such as "2030-01-01T00:00:00+0000". An end date that
     * cannot be parsed, or one in the past, yields false.
     */
    public static boolean isTrial() {
        String trial = FD.prefs().get("endOfTrial");
        if (trial == null || "null".equals(trial)) {
            return false;
        }

        SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        try {
            return isoFormat.parse(trial).getTime() > Calendar.getInstance().getTime().getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Truncates the remaining milliseconds to whole days. For example, 2.5 days (216,000,000 ms)
     * gives 2, and less than one day gives 0. Results outside 0–10, including past dates, also
     * return 0, as does an unparseable date.
     */
    public static int trialLeft() {
        String trial = FD.prefs().get("endOfTrial");
        if (trial == null || "null".equals(trial)) {
            return 0;
        }

        SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        try {
            Date endOfTrial = isoFormat.parse(trial);
            long trialLeftAmount = endOfTrial.getTime() - Calendar.getInstance().getTime().getTime();

            Log.i("trialLeft", trialLeftAmount + "h " + endOfTrial.getTime() + " | " + Calendar.getInstance().getTime().getTime());

            int trialLeftDay = (int) (trialLeftAmount * 1.0f / 86400000f);
            return trialLeftDay >= 0 && trialLeftDay <= 10 ? trialLeftDay : 0;
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static void setSharePremium(boolean premium) {
        FD.prefs().set("share.premium", premium);
    }

    public static boolean hasSharePremium() {
        return FD.prefs().is("share.premium", false);
    }

    public static void setPremium(boolean premium) {
        setPremium("premium", premium);
    }

    public static void setPremium(String key, boolean premium) {
        FD.prefs().set(key, premium);
    }

    /**
     * The paid "premium" flag or an active trial grants full premium; each feature check below
     * also passes on its own "premium.*" flag.
     */
    public static boolean isPremium() {
        return FD.prefs().is("premium", false) || isTrial();
    }

    /**
     * isTrial() is already covered by isPremium(), so each of these feature checks reduces to its
     * own flag or full premium.
     */
    public static boolean isPremiumSmart() {
        return FD.prefs().is("premium.smart", false) || isPremium() || isTrial();
    }

    public static boolean isPremiumTodo() {
        return FD.prefs().is("premium.todo", false) || isPremium() || isTrial();
    }

    public static boolean isPremiumSettings() {
        return FD.prefs().is("premium.settings", false) || isPremium() || isTrial();
    }

    public static boolean isPremiumVoice() {
        return FD.prefs().is("premium.voice", false) || isPremium() || isTrial();
    }

    public static boolean isPremiumCommands() {
        return FD.prefs().is("premium.commands", false) || isPremium() || isTrial();
    }

    public static boolean isPremiumPair() {
        return FD.prefs().is("premium.pair", false) || isPremium() || isTrial();
    }

    public static boolean isPremiumRecipes() {
        return FD.prefs().is("premium.recipes", false) || isPremium() || isTrial();
    }

    public static boolean isDebug() {
        return FD.prefs().is("debug", false);
    }

    public static boolean isPowerMode() {
        return FD.prefs().is("power_mode", false);
    }

    public static boolean isPHConnected() {
        return FD.prefs().is("ph_connected", false);
    }

    public static boolean isSpotifyConnected() {
        return FD.prefs().is("spotify_connected", false);
    }

    public static boolean isEmailValid(String email) {
        Pattern VALID_EMAIL_ADDRESS_REGEX =
                Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$", Pattern.CASE_INSENSITIVE);
        Matcher matcher = VALID_EMAIL_ADDRESS_REGEX.matcher(email);
        return matcher.matches();
    }

    public static boolean isCommandVersionCompatible() {
        return FD.prefs().getInt("commands_version") == commandVersion;
    }

    public static void updateCurrentCommandsVersion() {
        FD.prefs().set("commands_version", commandVersion);
    }

    public static void setLastCommandImport(String data) {
        FD.prefs().set("last_command_import", data);
    }

    public static String getLastCommandImport() {
        return FD.prefs().get("last_command_import", "");
    }

    public static String lastSync() {
        return FD.prefs().get("last_sync", "");
    }

    /**
     * Stored with Locale.US digits in the device's default time zone, with milliseconds, for
     * example "2030-01-02 13:04:05.678". lastSync() returns "" when never set or after
     * resetLastSync.
     */
    public static void setLastSync() {
        SimpleDateFormat dateFormatUptades = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

        FD.prefs().set("last_sync", dateFormatUptades.format(Calendar.getInstance().getTime()));
    }

    public static void setLastSync(Date date) {
        SimpleDateFormat dateFormatUptades = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

        Log.i("setLastSync", "equals to " + dateFormatUptades.format(date));

        FD.prefs().set("last_sync", dateFormatUptades.format(date));
    }

    public static void resetLastSync() {
        FD.prefs().set("last_sync", "");
    }

    public static void canRateApp(boolean rate) {
        FD.prefs().set("can_rate_app", rate);
    }

    public static boolean canRateApp() {
        return FD.prefs().is("can_rate_app", false);
    }

    /**
     * Prompts once there are at least 20 counted actions or at least 5 minutes have passed since
     * "start_time". The count must also stay below 1000, which doneAlertByActions uses to switch
     * the prompt off, and "rate_app" must not be set. For example, three speech increments of 7
     * give 21.
     */
    public static boolean rateAlertByActions() {
        int actions = FD.prefs().get("action_count", 0);
        Log.i("rateAlertByActions", actions + "");
        Log.i("timeDiff", appRunningFrom() + "min");

        return (actions >= 20 || appRunningFrom() >= 5) && actions < 1000 && !FD.prefs().is("rate_app", false);
    }

    /**
     * "start_time" holds epoch milliseconds as a string; if it is unset, the default "0" yields
     * minutes since the epoch and satisfies the 5-minute test. A clock set back below the start
     * time returns 0, and a non-numeric value makes Long.valueOf throw.
     */
    public static long appRunningFrom() {
        String timeInPref = FD.prefs().get("start_time", "0");
        long oldTime = Long.valueOf(timeInPref);
        long newTime = Calendar.getInstance().getTimeInMillis();
        long timeDiff = newTime - oldTime;
        if (timeDiff < 0) return 0;

        Log.i("timeDiff", timeDiff + "sec");
        return TimeUnit.MILLISECONDS.toMinutes(timeDiff);
    }

    public static void doneAlertByActions() {
        FD.prefs().set("action_count", 1000);
    }

    public static void incrementAlertByActions() {
        int actions = FD.prefs().get("action_count", 0);
        FD.prefs().set("action_count", actions + 1);
    }

    /**
     * Speech counts as 7 actions but only after canRateApp(true) has been stored; otherwise the
     * counter is left unchanged.
     */
    public static void incrementAlertBySpeech() {
        if (!canRateApp()) {
            return;
        }
        int actions = FD.prefs().get("action_count", 0);
        FD.prefs().set("action_count", actions + 7);
    }

    public static void resetRateActions() {
        FD.prefs().set("action_count", 0);
    }

    public static String getDeviceId(Context context) {
        String android_id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return android_id;
    }

    /**
     * True only while the stored end date parses and is still in the future.
     */
    public static boolean isPromotion() {
        Date dateTo = promotionTo();
        if (dateTo == null) return false;

        long diff = dateTo.getTime() - Calendar.getInstance().getTime().getTime();
        return diff > 0;
    }

    public static String getPromotionType() {
        return FD.prefs().get("promotionType");
    }

    /**
     * A stored cut of "30" during a promotion yields "-30%", with %% producing the literal percent
     * sign; outside a promotion the result is "".
     */
    public static String promotionPriceCut() {
        if (isPromotion()) {
            return String.format("-%s%%", FD.prefs().get("promotionPriceCut"));
        }
        return "";
    }

    /**
     * Uses the same numeric-offset format as the trial date. An empty "end_at", which optString
     * stores as "", fails to parse and returns null.
     */
    public static Date promotionTo() {
        if (FD.prefs().get("promotionTo") == null) return null;

        SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        try {
            return isoFormat.parse(FD.prefs().get("promotionTo"));
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The returned LiveData stays empty when there is no promotion. Otherwise a background thread
     * posts a countdown at once and then every second. After each tick it stops if nothing
     * observes the data, so the caller must observe within the first second. Past the end date
     * each tick posts "".
     */
    public static LiveData<String> promotionTimeLeft() {
        MutableLiveData<String> data = new MutableLiveData<>();
        if (!isPromotion()) {
            return data;
        }

        SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        Date dateTo;
        try {
            dateTo = isoFormat.parse(FD.prefs().get("promotionTo"));
        } catch (ParseException e) {
            e.printStackTrace();
            return data;
        }

        new Thread(() -> {
            data.postValue(getTimeCounter(dateTo));

            boolean stop = false;
            while (!stop) {
                try {
                    Thread.sleep(1000);
                    data.postValue(getTimeCounter(dateTo));
                    if (!data.hasObservers()) {
                        stop = true;
                    }
                } catch (InterruptedException e) {
                    stop = true;
                    e.printStackTrace();
                }
            }
        }).start();

        return data;
    }

    /**
     * Integer division splits the remaining time into parts, so the floor calls do not change the
     * result. For example, 90,061,000 ms gives "1d 1h 1m 1s" and 3,600,000 ms gives "1h 0m 0s".
     * Leading zero units are omitted, and zero or negative time gives "".
     */
    private static String getTimeCounter(Date dateTo) {
        long timeLength = dateTo.getTime() - Calendar.getInstance().getTime().getTime();

        StringBuilder timeLeft = new StringBuilder();
        int days = (int) Math.floor(timeLength / TimeUnit.DAYS.toMillis(1));
        int hours = (int) Math.floor((timeLength - TimeUnit.DAYS.toMillis(days)) / TimeUnit.HOURS.toMillis(1));
        int minutes = (int) Math.floor((timeLength - TimeUnit.DAYS.toMillis(days) - TimeUnit.HOURS.toMillis(hours)) / TimeUnit.MINUTES.toMillis(1));
        int seconds = (int) Math.floor((timeLength - TimeUnit.DAYS.toMillis(days) - TimeUnit.HOURS.toMillis(hours) - TimeUnit.MINUTES.toMillis(minutes)) / TimeUnit.SECONDS.toMillis(1));

        if (days > 0) {
            timeLeft.append(String.format("%sd ", days));
        }
        if (days > 0 || hours > 0) {
            timeLeft.append(String.format("%sh ", hours));
        }
        if (days > 0 || hours > 0 || minutes > 0) {
            timeLeft.append(String.format("%sm ", minutes));
        }
        if (days > 0 || hours > 0 || minutes > 0 || seconds > 0) {
            timeLeft.append(String.format("%ss", seconds));
        }

        return timeLeft.toString();
    }

    /**
     * The context only creates the manager; the review flow is launched on MainActivity.self. If
     * the request fails or no activity exists, nothing is shown, and the flow result is only
     * logged.
     */
    public static void openRateApp(Context context) {
        if (context == null) return;

        ReviewManager manager = ReviewManagerFactory.create(context);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We got the ReviewInfo object
                if (MainActivity.self == null) return;

                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(MainActivity.self, reviewInfo);
                flow.addOnCompleteListener(flowTask -> {
                    Log.i("is success", flowTask.isSuccessful() + "");
                });
            }
        });
    }


    /**
     * Opens the store app through its market: scheme and falls back to the web listing when no
     * activity can handle that URI.
     */
    public static void openMarketToRateApp(Context context) {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // Keep the store page out of the app's history
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    /**
     * Posts the update info only when an update is available and an immediate update is allowed,
     * and posts null in every other successful case. A failed lookup posts nothing, so observers
     * never hear back.
     */
    public static LiveData<AppUpdateInfo> update(Context context) {
        MutableLiveData<AppUpdateInfo> data = new MutableLiveData<>();

        AppUpdateManager updateManager = AppUpdateManagerFactory.create(context);
        updateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    data.postValue(appUpdateInfo);
                } else {
                    data.postValue(null);
                }
            } else {
                data.postValue(null);
            }
        });

        return data;
    }

    /**
     * Searches depth-first through all descendants and compares tags with equals. A match's own
     * matching descendants are added before it, for example a tagged layout's tagged child comes
     * first in the list.
     */
    public static ArrayList<View> getViewsByTag(ViewGroup parent, String tag) {
        ArrayList<View> childList = new ArrayList();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            if (child instanceof ViewGroup) {
                childList.addAll(getViewsByTag((ViewGroup) child, tag));
            }

            final Object tagObj = child.getTag();
            if (tagObj != null && tagObj.equals(tag)) {
                childList.add(child);
            }

        }
        return childList;
    }

    public static boolean isTalking() {
        if (MainActivity.face == null) return false;

        return MainActivity.face.isTalking;
    }

    /**
     * Writes only when MainActivity.self exists and the "debug" flag is set. The "logs" JSON array
     * is read, the timestamped entry is inserted at index 0 so the newest comes first, and the
     * array is written back.
     */
    public static void LOG(String text) {
        if (MainActivity.self == null) return;

        if (Vision.isDebug()) {
            SimpleDateFormat sdf = new SimpleDateFormat("[yy-MM-dd HH:mm:ss] ", Locale.getDefault());
            String date = sdf.format(Calendar.getInstance().getTime());

            Gson gson = new Gson();
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.self);
            List<String> logs = new ArrayList<>(Arrays.asList(gson.fromJson(prefs.getString("logs", "[]"), String[].class)));
            logs.add(0, date + text);
            prefs.edit().putString("logs", gson.toJson(logs)).apply();
        }
    }

    /**
     * Arrays.asList gives a fixed-size list, so callers that add or remove entries get
     * UnsupportedOperationException.
     */
    public static List<String> getLogsList() {
        return Arrays.asList(getLogs());
    }

    /**
     * Returns an empty array when there is no MainActivity; otherwise the stored entries, newest
     * first, as LOG writes them.
     */
    public static String[] getLogs() {
        if (MainActivity.self == null) return new String[0];

        Gson gson = new Gson();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.self);
        return gson.fromJson(prefs.getString("logs", "[]"), String[].class);
    }
}
