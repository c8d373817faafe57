/*
 * Spotlight Shape that draws a rounded-rectangle cutout centred on the target point, framed by a
 * 1-unit border in MainActivity.accentColor. The accent rectangle is drawn first, 1 unit larger on
 * every side. The supplied paint then fills the exact rectangle over it, so only the margin stays
 * accent-coloured.
 */
package com.welrivex.helpers;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.takusemba.spotlight.shape.Shape;
import com.welrivex.activities.MainActivity;

public class AccentRectangleRadius implements Shape {
    private float height;
    private float width;
    private float radius;


    public AccentRectangleRadius(float height, float width, float radius){
        this.height = height;
        this.width = width;
        this.radius = radius;
    }

    /**
     * height and width keep their default 0, so draw sizes both rectangles from the 1-unit margin
     * alone.
     */
    public AccentRectangleRadius(float radius){
        this.radius = radius;
    }

    @Override
    public void draw(
            @NonNull Canvas canvas,
            @NonNull PointF point,
            float value,
            @NonNull Paint paint
    ) {
        Paint accentPaint = new Paint();
        accentPaint.setColor(MainActivity.accentColor);
        // Half extents grow with the animation value; width 200 at value 0.5 gives halfWidth 50,
        // so the box spans point.x - 50 to point.x + 50.
        float halfWidth = width / 2F * value;
        float halfHeight = height / 2F * value;
        float left = point.x - halfWidth;
        float top = point.y - halfHeight;
        float right = point.x + halfWidth;
        float bottom = point.y + halfHeight;

        // The border margin is not scaled by value, so it stays 1 unit throughout the animation.
        float adder = 1;
        RectF rectFAccent = new RectF(left - adder, top - adder, right + adder, bottom + adder);
        canvas.drawRoundRect(rectFAccent, radius, radius, accentPaint);

        RectF rectF = new RectF(left, top, right, bottom);
        canvas.drawRoundRect(rectF, radius, radius, paint);
    }
}
