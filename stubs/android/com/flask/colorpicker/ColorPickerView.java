// Stands in for QuadFlask colorpicker's ColorPickerView (no registry serves that library): a
// hue/saturation wheel of colour dots.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Rings of dots, saturation growing outwards and hue around, all at the current lightness. A touch
 * picks the nearest dot; lifting the finger reports the colour to the listeners.
 */
public class ColorPickerView extends View {
    /**
     * QuadFlask's library also has a CIRCLE wheel, but FLOWER is the only type in this stub.
     */
    public enum WHEEL_TYPE { FLOWER }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnColorSelectedListener> listeners = new ArrayList<>();
    private final float[] hsv = {0f, 0f, 1f};
    private int density = 8;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addOnColorSelectedListener(OnColorSelectedListener listener) {
        listeners.add(listener);
    }

    /** callListener false shows the colour without reporting it as picked. */
    public void setColor(int color, boolean callListener) {
        // The stub drops alpha. colorToHSV keeps only hue, saturation and value, so
        // getSelectedColor always returns an opaque colour. QuadFlask's view keeps the colour's
        // alpha.
        Color.colorToHSV(color, hsv);
        invalidate();
        if (callListener) {
            notifyListeners();
        }
    }

    public int getSelectedColor() {
        return Color.HSVToColor(hsv);
    }

    /** Number of rings, at least two: the white centre and the outer full colours. */
    public void setDensity(int density) {
        this.density = Math.max(2, density);
        invalidate();
    }

    public float getLightness() {
        return hsv[2];
    }

    public void setLightness(float lightness) {
        hsv[2] = lightness;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int size = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? width
                : MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? height
                : Math.min(width, height);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float spacing = ringSpacing();
        float[] dot = {0f, 0f, hsv[2]};
        paint.setStyle(Paint.Style.FILL);
        for (int ring = 0; ring < density; ring++) {
            int dots = dotsOn(ring);
            dot[1] = ring / (float) (density - 1);
            for (int i = 0; i < dots; i++) {
                dot[0] = i * 360f / dots;
                paint.setColor(Color.HSVToColor(dot));
                drawAt(canvas, dot[0], ring * spacing, spacing * 0.45f);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(spacing * 0.1f);
        paint.setColor(hsv[2] > 0.5f ? Color.BLACK : Color.WHITE);
        drawAt(canvas, hsv[0], hsv[1] * (density - 1) * spacing, spacing * 0.45f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        int ring = Math.min(density - 1, Math.round((float) Math.hypot(dx, dy) / ringSpacing()));
        int dots = dotsOn(ring);
        double degrees = (Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360;
        hsv[0] = (Math.round(degrees * dots / 360) % dots) * 360f / dots;
        hsv[1] = ring / (float) (density - 1);
        invalidate();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            notifyListeners();
        }
        return true;
    }

    private float ringSpacing() {
        return Math.min(getWidth(), getHeight()) / 2f / (density - 0.5f);
    }

    /** As many dots as fit around the ring, one in the centre. */
    private int dotsOn(int ring) {
        return Math.max(1, ring * 6);
    }

    private void drawAt(Canvas canvas, float degrees, float distance, float radius) {
        double angle = Math.toRadians(degrees);
        canvas.drawCircle(getWidth() / 2f + distance * (float) Math.cos(angle),
                getHeight() / 2f + distance * (float) Math.sin(angle), radius, paint);
    }

    private void notifyListeners() {
        int color = getSelectedColor();
        for (OnColorSelectedListener listener : listeners) {
            listener.onColorSelected(color);
        }
    }
}
