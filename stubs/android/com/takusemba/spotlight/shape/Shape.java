// Stands in for Takusemba Spotlight 1.x's Shape (no registry serves that library).
package com.takusemba.spotlight.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

/**
 * Cuts a target out of the dimmed overlay: draws at point with paint, sized by value (0 to 1 as
 * the target opens).
 */
public interface Shape {
    void draw(Canvas canvas, PointF point, float value, Paint paint);
}
