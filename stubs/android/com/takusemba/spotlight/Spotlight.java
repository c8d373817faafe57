// Stands in for Takusemba Spotlight 1.x (no registry serves that library): dims the activity and
// cuts out one target after another.
package com.takusemba.spotlight;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.takusemba.spotlight.target.CustomTarget;

import java.util.ArrayList;
import java.util.List;

/**
 * A layer added on the activity's decor view: the overlay colour with the current target's shape
 * cleared out, and the target's overlay view on top. Targets go in order on closeCurrentTarget().
 */
public class Spotlight {
    private final Activity activity;
    private int overlayColor = Color.argb(200, 0, 0, 0);
    private long duration = 1000L;
    private TimeInterpolator animation = new DecelerateInterpolator();
    private List<CustomTarget> targets = new ArrayList<>();
    private boolean closedOnTouchedOutside;
    private OnSpotlightStateChangedListener listener;

    private Layer layer;
    private int index = -1;
    private ValueAnimator opening;
    private float value;

    private Spotlight(Activity activity) {
        this.activity = activity;
    }

    public static Spotlight with(Activity activity) {
        return new Spotlight(activity);
    }

    public Spotlight setOverlayColor(@ColorRes int overlayColor) {
        this.overlayColor = ContextCompat.getColor(activity, overlayColor);
        return this;
    }

    public Spotlight setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public Spotlight setAnimation(TimeInterpolator animation) {
        this.animation = animation;
        return this;
    }

    public Spotlight setTargets(List<CustomTarget> targets) {
        this.targets = new ArrayList<>(targets);
        return this;
    }

    public Spotlight setClosedOnTouchedOutside(boolean closedOnTouchedOutside) {
        this.closedOnTouchedOutside = closedOnTouchedOutside;
        return this;
    }

    public Spotlight setOnSpotlightStateListener(OnSpotlightStateChangedListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        layer = new Layer(activity);
        layer.setAlpha(0f);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(layer,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layer.animate().alpha(1f).setDuration(duration).setInterpolator(animation);
        if (listener != null) {
            listener.onStarted();
        }
        nextTarget();
    }

    /** Ends the current target and shows the next; after the last one the spotlight closes. */
    public void closeCurrentTarget() {
        if (layer == null || index >= targets.size()) {
            return;
        }
        endTarget();
        nextTarget();
    }

    /** Ends the current target and the spotlight; the targets after it are not shown. */
    public void closeSpotlight() {
        if (layer == null) {
            return;
        }
        if (index < targets.size()) {
            endTarget();
        }
        index = targets.size();
        // Removed at once, unlike the library, which fades the spotlight out first.
        ViewGroup parent = (ViewGroup) layer.getParent();
        if (parent != null) {
            parent.removeView(layer);
        }
        layer = null;
        if (listener != null) {
            listener.onEnded();
        }
    }

    private void nextTarget() {
        index++;
        if (index >= targets.size()) {
            closeSpotlight();
            return;
        }
        CustomTarget target = targets.get(index);
        if (target.getOverlay() != null) {
            layer.addView(target.getOverlay(),
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        value = 0f;
        opening = ValueAnimator.ofFloat(0f, 1f).setDuration(target.getDuration());
        opening.setInterpolator(animation);
        opening.addUpdateListener(animator -> {
            value = (float) animator.getAnimatedValue();
            layer.invalidate();
        });
        opening.start();
        if (target.getListener() != null) {
            target.getListener().onStarted(target);
        }
    }

    private void endTarget() {
        CustomTarget target = targets.get(index);
        opening.cancel();
        layer.removeView(target.getOverlay());
        if (target.getListener() != null) {
            target.getListener().onEnded(target);
        }
    }

    private class Layer extends FrameLayout {
        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Layer(Context context) {
            super(context);
            setWillNotDraw(false);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The overlay goes on its own layer so that the clearing paint leaves a hole in it
            // alone, not in the activity below.
            int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawColor(overlayColor);
            if (index < targets.size()) {
                CustomTarget target = targets.get(index);
                target.getShape().draw(canvas, target.getPoint(), value, clearPaint);
            }
            canvas.restoreToCount(saved);
        }

        /** Touches the overlay views leave go no further than the spotlight. */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (closedOnTouchedOutside && event.getAction() == MotionEvent.ACTION_UP) {
                closeCurrentTarget();
            }
            return true;
        }
    }
}
