/*
 * Shows an incoming push notification's title and body as a one-card spotlight, centred on screen,
 * with no cut-out and a single OK button. Unlike the tutorial cards, it has no skip button, no
 * visible speaker toggle and no spoken text, although onEnded still stops the speaker. Any
 * exception while the card is built is printed, and no overlay is shown.
 */
package com.welrivex.modules.tutorials;

import android.app.Activity;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.firebase.messaging.RemoteMessage;
import com.takusemba.spotlight.OnTargetStateChangedListener;
import com.takusemba.spotlight.shape.Circle;
import com.takusemba.spotlight.target.CustomTarget;

public class NotificationAlert extends TutorialOverlay {
    private RemoteMessage.Notification notification;

    public NotificationAlert(Activity activity, RemoteMessage.Notification notification){
        super(activity);

        this.notification = notification;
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
        // A null title or body hides that text view, so a notification with only a body shows just
        // the body.
        final ConstraintLayout overlay = (ConstraintLayout) getOverlay(notification.getTitle(), notification.getBody());
        setupPosition(overlay);

        return new CustomTarget.Builder(activity)
                .setShape(new Circle(0))
                .setDuration(100L)
                .setOverlay(overlay)
                .setOnSpotlightStartedListener(new OnTargetStateChangedListener<CustomTarget>() {
                    @Override
                    public void onStarted(CustomTarget target) {
                    }

                    @Override
                    public void onEnded(CustomTarget target) {
                        stopSpeak();
                    }
                })
                .build();
    }
}
