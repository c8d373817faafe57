// Stands in for iigo's ClockView (no registry serves that library): an analogue clock face.
package com.iigo.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;

/**
 * Draws a dial with hour marks and the hour, minute and second hands at the time it is drawn.
 */
public class ClockView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) * 0.95f;
        if (radius <= 0) {
            return;
        }

        paint.setStrokeWidth(radius / 30f);
        canvas.drawCircle(cx, cy, radius, paint);
        for (int hour = 0; hour < 12; hour++) {
            line(canvas, cx, cy, hour * 30f, radius * 0.85f, radius * 0.95f);
        }

        Calendar now = Calendar.getInstance();
        float seconds = now.get(Calendar.SECOND);
        float minutes = now.get(Calendar.MINUTE) + seconds / 60f;
        float hours = now.get(Calendar.HOUR) + minutes / 60f;

        paint.setStrokeWidth(radius / 12f);
        line(canvas, cx, cy, hours * 30f, 0, radius * 0.5f);
        paint.setStrokeWidth(radius / 20f);
        line(canvas, cx, cy, minutes * 6f, 0, radius * 0.75f);
        paint.setStrokeWidth(radius / 60f);
        line(canvas, cx, cy, seconds * 6f, 0, radius * 0.85f);
    }

    /** A radial line at degrees clockwise from twelve o'clock, between two distances from the centre. */
    private void line(Canvas canvas, float cx, float cy, float degrees, float from, float to) {
        double angle = Math.toRadians(degrees);
        float sin = (float) Math.sin(angle);
        float cos = (float) Math.cos(angle);
        canvas.drawLine(cx + from * sin, cy - from * cos, cx + to * sin, cy - to * cos, paint);
    }
}
