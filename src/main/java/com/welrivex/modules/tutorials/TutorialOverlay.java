/*
 * Base class for the spotlight tours. Subclasses build CustomTarget steps with getOverlay and
 * setupPosition, attach speak and stopSpeak to each step's start and end, and hand the list to
 * start, which runs the steps in order on the activity. The Spotlight built in start is kept in a
 * field so every card's Next and skip buttons can close the current step or the whole tour.
 * Completion is stored as a boolean under the tutorial key in the "vision_tutorials" preferences.
 * The "tutorial_speak" preference decides whether step texts are read aloud.
 */
package com.welrivex.modules.tutorials;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.ralvovio.framework.FD;
import com.joanzapata.iconify.widget.IconTextView;
import com.takusemba.spotlight.OnSpotlightStateChangedListener;
import com.takusemba.spotlight.Spotlight;
import com.takusemba.spotlight.target.CustomTarget;
import com.welrivex.Config;
import com.welrivex.R;
import com.welrivex.Vision;
import com.welrivex.services.CoreService;
import com.welrivex.speech.Speaker;

import java.util.ArrayList;

public abstract class TutorialOverlay {
    final protected Activity activity;

    /**
     * Set by start and null until then; the Next handlers check for null before closing a step.
     */
    protected Spotlight spotlight;
    protected Speaker speaker;

    abstract void start();

    public TutorialOverlay(Activity activity){
        this.activity = activity;
        // One speaker per overlay instance, created in the current voice language and ended when
        // the spotlight finishes.
        this.speaker = new Speaker(activity, Config.currentVoiceLang());
        this.speaker.adjustLanguage();
    }

    protected void start(CustomTarget target){
        ArrayList<CustomTarget> targets = new ArrayList<>();
        targets.add(target);

        start(targets);
    }

    protected void start(ArrayList<CustomTarget> targets){
        if (activity == null){
            return;
        }

        // Taps outside the card don't close the spotlight, so steps advance only through Next or
        // skip.
        spotlight = Spotlight.with(activity)
            .setOverlayColor(R.color.background)
            .setDuration(500L)
            .setAnimation(new DecelerateInterpolator(2f))
            .setTargets(targets)
            .setClosedOnTouchedOutside(false)
            .setOverlayColor(R.color.overlay)
            .setOnSpotlightStateListener(new OnSpotlightStateChangedListener() {
                @Override
                public void onStarted() {
                }

                @Override
                public void onEnded() {
                    // Ending the speaker may throw; the exception is swallowed so that the mute
                    // and forced-listen calls below still run.
                    try {
                        speaker.end();
                    } catch (Exception ignored) {}

                    CoreService.mute();
                    CoreService.listenForce();
                }
            });

        spotlight.start();
    }

    /**
     * Builds a card from plain strings, where null hides the matching text. The skip button and
     * speaker icon are always hidden, leaving only an OK button that closes the current step.
     */
    protected View getOverlay(String title, String description){
        final View overlay = LayoutInflater.from(activity).inflate(R.layout.tutorial_overlay, null);

        final TextView titleHeading = overlay.findViewById(R.id.title);
        TextView descriptionText    = overlay.findViewById(R.id.description);
        final Button skip           = overlay.findViewById(R.id.skipButton);
        Button next                 = overlay.findViewById(R.id.nextButton);
        final IconTextView speaker  = overlay.findViewById(R.id.speaker);

        next.setOnClickListener(v -> {
            if (spotlight != null){
                spotlight.closeCurrentTarget();
            }
        });

        if (title != null){
            titleHeading.setText(title);
        } else {
            titleHeading.setVisibility(View.GONE);
        }

        if (description != null){
            descriptionText.setText(description);
        } else {
            descriptionText.setVisibility(View.GONE);
        }

        skip.setVisibility(View.GONE);
        speaker.setVisibility(View.GONE);
        next.setText(R.string.ok);
        speaker.setOnClickListener(view -> {
            boolean boolReverse = (Integer.valueOf(((String) speaker.getTag())) == 1) != true;
            speaker.setText(boolReverse ? "{fa-volume-off}" : "{fa-volume-up}");
            speaker.setTag(boolReverse ? "0" : "1");

            FD.prefs().set("tutorial_speak", !boolReverse);

            if (boolReverse){
                CoreService.mute();
            } else {
                CoreService.unmute();
            }
        });

        Vision.colorElement(overlay.findViewById(R.id.layout));
        Vision.colorElement(titleHeading, true);
        Vision.colorElement(next, true);
        Vision.colorElement(skip, true);

        return overlay;
    }

    /**
     * Builds a card from string resources, where -1 hides the title or description. The key names
     * the tutorial that skip marks complete, and "base_info" turns the card into a single OK card
     * without skip.
     */
    protected View getOverlay(@StringRes int title, @StringRes int description, String key){
        final View overlay = LayoutInflater.from(activity).inflate(R.layout.tutorial_overlay, null);

        final TextView titleHeading = overlay.findViewById(R.id.title);
        TextView descriptionText    = overlay.findViewById(R.id.description);
        final Button skip           = overlay.findViewById(R.id.skipButton);
        Button next                 = overlay.findViewById(R.id.nextButton);
        final IconTextView speaker  = overlay.findViewById(R.id.speaker);

        next.setOnClickListener(v -> {
            if (spotlight != null){
                spotlight.closeCurrentTarget();
            }
        });

        if (title != -1){
            titleHeading.setText(title);
        } else {
            titleHeading.setVisibility(View.GONE);
        }

        if (description != -1){
            descriptionText.setText(description);
        } else {
            descriptionText.setVisibility(View.GONE);
        }

        // Skip records the key as done, closes the whole spotlight rather than just the current
        // step, and lifts the CoreService tutorial block.
        skip.setOnClickListener(v -> {
            setComplete(key);
            spotlight.closeSpotlight();
            CoreService.setTutorialBlock(false);
        });

        boolean baseInfoTarget = "base_info".equals(key);

        skip.setVisibility(baseInfoTarget ? View.GONE : View.VISIBLE);
        next.setText(baseInfoTarget ? R.string.ok : R.string.next);

        speaker.setOnClickListener(view -> {
            // Toggles between the tag values that speak sets. A tag of "1" (speaking) becomes "0"
            // with the volume-off icon, and any other tag becomes "1". The preference stores the
            // new on/off state so later steps keep it.
            boolean boolReverse = (Integer.valueOf(((String) speaker.getTag())) == 1) != true;
            speaker.setText(boolReverse ? "{fa-volume-off}" : "{fa-volume-up}");
            speaker.setTag(boolReverse ? "0" : "1");

            FD.prefs().set("tutorial_speak", !boolReverse);

            if (boolReverse){
                CoreService.mute();
            } else {
                CoreService.unmute();
            }
        });

        Vision.colorElement(overlay.findViewById(R.id.layout));
        Vision.colorElement(titleHeading, true);
        Vision.colorElement(next, true);
        Vision.colorElement(skip, true);

        return overlay;
    }


    /**
     * Keys are tutorial names such as "main" or "panel". apply updates the in-memory preferences
     * at once and writes them to disk in the background.
     */
    void setComplete(String key){
        SharedPreferences sp = activity.getSharedPreferences("vision_tutorials", Context.MODE_PRIVATE);
        sp.edit().putBoolean(key, true).apply();
    }

    /**
     * Syncs the card's speaker icon and tag with "tutorial_speak" (default on) even when speaking
     * is off. When it is on, this stops forced listening, then after 300 ms unmutes and reads the
     * description. Does nothing when CoreService.self is null.
     */
    void speak(final ConstraintLayout overlay, final int description){
        if (CoreService.self == null) return;

        final IconTextView speaker = overlay.findViewById(R.id.speaker);
        boolean speakPref = FD.prefs().is("tutorial_speak", true);

        speaker.setTag(speakPref ? "1" : "0");
        speaker.setText(speakPref ? "{fa-volume-up}" : "{fa-volume-off}");

        if (FD.prefs().is("tutorial_speak", true) != true) {
            return;
        }

        CoreService.stopListenForce();

        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            CoreService.unmute();
            this.speaker.speak(activity.getString(description));
        }, 300);
    }

    void stopSpeak(){
        speaker.stop();
    }

    void setupPosition(final ConstraintLayout overlay){
        setupPosition(overlay, null);
    }

    void setupPosition(final ConstraintLayout overlay, final View target){
        setupPosition(overlay, target, 0);
    }

    /**
     * Hides the card until its height is known. On the first global layout it sets the top margin
     * of R.id.layout. With no target the card is centred on screen. Otherwise it goes just below
     * the target with a gap of padding + 10 dp, or above the target when that would run past the
     * screen bottom.
     */
    void setupPosition(final ConstraintLayout overlay, final View target, final int padding){
        final View layout = overlay.findViewById(R.id.layout);

        overlay.setVisibility(View.INVISIBLE);
        overlay.setAlpha(0);

        Log.i("Aa", "overlay");

        layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int paddingPixels = (int)Config.dpToPx(padding + 10, activity);
                int height = layout.getHeight();

                int index;

                if (target == null){
                    // Example: with a 2000 px screen and a 600 px card, the top margin is (2000 -
                    // 600) / 2 = 700.
                    index = (int) (((double)FD.screen().height() - (double)height) * 1d / 2d);
                } else {
                    index = getTopOfTarget(target) + paddingPixels;
                    int vHeight = height + paddingPixels;

                    int viewHeight = index + vHeight;

                    Log.i("screen", screenHeight() + " " + viewHeight);
                    Log.i("overlay", index + " " + height + " " + paddingPixels);

                    // Not enough room below the target: place the overlay above it
                    if (screenHeight() < viewHeight){
                        // Example: a 30 px gap, a 400 px card and a 100 px target whose bottom is
                        // at 1700 on a 2000 px screen. The index is 1730, and 1730 + 430 = 2160
                        // overflows. So the index becomes 1730 - (60 + 400 + 100) = 1170, putting
                        // the card's bottom 30 px above the target's top.
                        index -= ((paddingPixels * 2) + height + target.getHeight());
                    }
                }

                ConstraintSet set = new ConstraintSet();
                set.clone(overlay);
                set.setMargin(R.id.layout, ConstraintSet.TOP, index);
                set.applyTo(overlay);

                // Visibility and alpha were cleared before layout so the card never appears at its
                // unplaced position; it fades in 100 ms after placement.
                overlay.setVisibility(View.VISIBLE);
                overlay.animate().setStartDelay(100).alpha(1);
            }
        });
    }

    private int screenHeight(){
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        return size.y;
    }

    /**
     * Returns the target's bottom edge, computed as the top of its global visible rectangle plus
     * its full height.
     */
    private int getTopOfTarget(View view){
        Rect location = new Rect();
        view.getGlobalVisibleRect(location);
        return location.top + view.getHeight();
    }
}
