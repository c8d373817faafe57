/*
 * Shows a single info card for the current screen. The activity's class picks a title and a
 * description string. The card is built under the "base_info" key, so it has an OK button and no
 * skip button. It is centred vertically because no target view is given. The card's spotlight is a
 * zero-radius circle, so nothing is cut out, and the description is read aloud while the card is
 * shown. Any other activity class makes the lookups throw; start then only prints the stack trace
 * and no overlay appears.
 */
package com.welrivex.modules.tutorials;

import android.app.Activity;

import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.takusemba.spotlight.OnTargetStateChangedListener;
import com.takusemba.spotlight.shape.Circle;
import com.takusemba.spotlight.target.CustomTarget;
import com.welrivex.R;
import com.welrivex.activities.commands.CommandEditActivity;
import com.welrivex.activities.shoplist.ShopListActivity;

public class BaseTutorials extends TutorialOverlay {

    public BaseTutorials(Activity act) {
        super(act);
    }

    @Override
    public void start() {
        try {
            start(baseInfoTarget());
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private CustomTarget baseInfoTarget() throws Exception {
        // Looked up before the listener is built so that onStarted can capture the final value.
        // For an unsupported activity this throws before any view is inflated.
        final @StringRes int descriptionRes = getDescription(activity.getClass());

        final ConstraintLayout overlay = (ConstraintLayout) getOverlay(
                getTitle(activity.getClass()),
                getDescription(activity.getClass()),
                "base_info"
        );
        setupPosition(overlay);

        return new CustomTarget.Builder(activity)
                .setShape(new Circle(0))
                .setDuration(100L)
                .setOverlay(overlay)
                .setOnSpotlightStartedListener(new OnTargetStateChangedListener<CustomTarget>() {
                    @Override
                    public void onStarted(CustomTarget target) {
                        speak(overlay, descriptionRes);
                    }

                    @Override
                    public void onEnded(CustomTarget target) {
                        stopSpeak();
                    }
                })
                .build();
    }

    private @StringRes int getTitle(Class<?> activityClass) throws Exception {
        if (activityClass == ShopListActivity.class){
            return R.string.info_shoplist_title;
        }else if (activityClass == CommandEditActivity.class){
            return R.string.info_add_command_title;
        }else{
            throw new Exception("Unknown base tutorial class");
        }
    }

    private @StringRes int getDescription(Class<?> activityClass) throws Exception {
        if (activityClass == ShopListActivity.class){
            return R.string.info_shoplist_content;
        }else if (activityClass == CommandEditActivity.class){
            return R.string.info_add_command_content;
        }else{
            throw new Exception("Unknown base tutorial class");
        }
    }
}
