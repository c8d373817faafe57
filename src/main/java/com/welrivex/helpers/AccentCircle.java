/*
 * Spotlight Shape that draws a round cutout inside a thin ring in MainActivity.accentColor. The
 * accent disc is drawn first, 2 units wider in radius. The supplied paint then covers its centre,
 * leaving a 2-unit ring. Both radii scale with the animation value.
 */
package com.welrivex.helpers;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import androidx.annotation.NonNull;

import com.takusemba.spotlight.shape.Shape;
import com.welrivex.activities.MainActivity;

public class AccentCircle implements Shape {
    private float radius;

    public AccentCircle(float radius) {
        this.radius = radius;
    }

    @Override
    public void draw(@NonNull Canvas canvas, @NonNull PointF point, float value, @NonNull Paint paint) {
        Paint accentPaint = new Paint();
        accentPaint.setColor(MainActivity.accentColor);
        // With radius 40 and value 0.5, the accent disc has radius 21 and the inner disc 20, so
        // the ring is 1 unit wide mid-animation.
        canvas.drawCircle(point.x, point.y, (radius + 2) * value, accentPaint);
        canvas.drawCircle(point.x, point.y, radius * value, paint);
    }
}
