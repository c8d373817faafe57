/*
 * Runs a two-step spotlight over the main screen: first the menu icon, then the recognize icon.
 * Each step has a title-only card placed below its icon, or above it when there is no room, and
 * the title is spoken aloud. Both cards use the "main" key, so their skip button marks that
 * tutorial done. When createdAutomatically is set, closing the second step opens PanelActivity for
 * a result under TutorialModule.TUTORIAL_REQUEST and records "main" as complete, chaining into the
 * panel tour.
 */
package com.welrivex.modules.tutorials;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.takusemba.spotlight.OnTargetStateChangedListener;
import com.takusemba.spotlight.target.CustomTarget;
import com.welrivex.Config;
import com.welrivex.R;
import com.welrivex.activities.PanelActivity;
import com.welrivex.helpers.AccentCircle;
import com.welrivex.modules.TutorialModule;

import java.util.ArrayList;

public class MainTutorials extends TutorialOverlay {

    /**
     * Decides whether ending the last step moves on to PanelActivity and marks "main" complete.
     * When false, the tour simply ends there.
     */
    private final boolean createdAutomatically;

    public MainTutorials(Activity act, boolean createdAutomatically) {
        super(act);
        this.createdAutomatically = createdAutomatically;
    }

    @Override
    public void start() {
        ArrayList<CustomTarget> targets = new ArrayList<>();
        // Order matters: the targets run in list order, so the menu step comes before the
        // recognize step, whose end handles the hand-off.
        targets.add(menuIconScreen());
        targets.add(recognizeIconScreen());

        start(targets);
    }

    private CustomTarget menuIconScreen(){
        // Passing -1 as the description hides the description text, leaving only the title.
        final ConstraintLayout overlay = (ConstraintLayout) getOverlay(
                R.string.tutorial_menu_title,
                -1,
                "main"
        );

        View menuIcon = activity.findViewById(R.id.menuIcon);
        setupPosition(overlay, menuIcon);

        return new CustomTarget.Builder(activity)
                .setPoint(menuIcon)
                .setShape(new AccentCircle(Config.dpToPx(20, activity)))
                .setOverlay(overlay)
                .setOnSpotlightStartedListener(new OnTargetStateChangedListener<CustomTarget>() {
                    @Override
                    public void onStarted(CustomTarget target) {
                        speak(overlay, R.string.tutorial_menu_title);
                    }

                    @Override
                    public void onEnded(CustomTarget target) {
                        stopSpeak();
                    }
                })
                .build();
    }

    private CustomTarget recognizeIconScreen(){
        final ConstraintLayout overlay = (ConstraintLayout) getOverlay(
                R.string.tutorial_recognize_title,
                -1,
                "main"
        );

        View recognizeIcon = activity.findViewById(R.id.recognizeIcon);
        // The extra 30 dp is added to the 10 dp base gap, so this card sits 40 dp below the icon
        // instead of 10.
        setupPosition(overlay, recognizeIcon, 30);

        return new CustomTarget.Builder(activity)
                .setPoint(recognizeIcon)
                .setShape(new AccentCircle(Config.dpToPx(20, activity)))
                .setOverlay(overlay)
                .setOnSpotlightStartedListener(new OnTargetStateChangedListener<CustomTarget>() {
                    @Override
                    public void onStarted(CustomTarget target) {
                        speak(overlay, R.string.tutorial_recognize_title);
                    }

                    @Override
                    public void onEnded(CustomTarget target) {
                        stopSpeak();

                        if (createdAutomatically){
                            Intent intent = new Intent(activity, PanelActivity.class);
                            activity.startActivityForResult(intent, TutorialModule.TUTORIAL_REQUEST);
                            setComplete("main");
                        }
                    }
                })
                .build();
    }
}
