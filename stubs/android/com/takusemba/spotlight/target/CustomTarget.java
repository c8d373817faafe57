// Stands in for Takusemba Spotlight 1.x's CustomTarget (no registry serves that library).
package com.takusemba.spotlight.target;

import android.app.Activity;
import android.graphics.PointF;
import android.view.View;

import com.takusemba.spotlight.OnTargetStateChangedListener;
import com.takusemba.spotlight.shape.Circle;
import com.takusemba.spotlight.shape.Shape;

/**
 * One step of a spotlight: the view to cut out (none leaves the point at 0,0), its shape, the
 * overlay view shown with it and how long it takes to open.
 */
public class CustomTarget {
    private final View pointView;
    private final Shape shape;
    private final long duration;
    private final View overlay;
    private final OnTargetStateChangedListener<CustomTarget> listener;

    private CustomTarget(Builder builder) {
        pointView = builder.pointView;
        shape = builder.shape;
        duration = builder.duration;
        overlay = builder.overlay;
        listener = builder.listener;
    }

    /** The centre of the target view in window coordinates, read when asked. */
    public PointF getPoint() {
        if (pointView == null) {
            return new PointF();
        }
        int[] location = new int[2];
        pointView.getLocationInWindow(location);
        return new PointF(location[0] + pointView.getWidth() / 2f, location[1] + pointView.getHeight() / 2f);
    }

    public Shape getShape() {
        return shape;
    }

    public long getDuration() {
        return duration;
    }

    public View getOverlay() {
        return overlay;
    }

    public OnTargetStateChangedListener<CustomTarget> getListener() {
        return listener;
    }

    public static class Builder {
        private View pointView;
        private Shape shape = new Circle(100f);
        private long duration = 1000L;
        private View overlay;
        private OnTargetStateChangedListener<CustomTarget> listener;

        public Builder(Activity activity) {
        }

        public Builder setPoint(View view) {
            // Keeps the view and measures it in getPoint; the library measures it once here and
            // keeps that point.
            pointView = view;
            return this;
        }

        public Builder setShape(Shape shape) {
            this.shape = shape;
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder setOverlay(View overlay) {
            this.overlay = overlay;
            return this;
        }

        public Builder setOnSpotlightStartedListener(OnTargetStateChangedListener<CustomTarget> listener) {
            this.listener = listener;
            return this;
        }

        public CustomTarget build() {
            return new CustomTarget(this);
        }
    }
}
