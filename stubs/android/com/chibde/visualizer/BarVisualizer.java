// Stands in for chibde's BarVisualizer (no registry serves that library): bars from the waveform of
// an audio session.
package com.chibde.visualizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.audiofx.Visualizer;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws density bars, each as high as the loudness of one sample of the last captured waveform.
 */
public class BarVisualizer extends View {
    private final Paint paint = new Paint();
    private float density = 50f;
    private Visualizer visualizer;
    private byte[] waveform;

    public BarVisualizer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDensity(float density) {
        this.density = density;
        invalidate();
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /** Starts capturing the waveform of the given audio session; capture needs RECORD_AUDIO. */
    public void setPlayer(int audioSessionId) {
        if (visualizer != null) {
            release();
        }
        visualizer = new Visualizer(audioSessionId);
        // A power of two inside the range every device takes (128 to 1024).
        visualizer.setCaptureSize(256);
        visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
            @Override
            public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
                waveform = bytes;
                postInvalidate();
            }

            @Override
            public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
            }
        }, Visualizer.getMaxCaptureRate() / 2, true, false);
        visualizer.setEnabled(true);
    }

    public Visualizer getVisualizer() {
        return visualizer;
    }

    public void release() {
        visualizer.release();
        visualizer = null;
        waveform = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        byte[] bytes = waveform;
        int bars = (int) density;
        if (bytes == null || bytes.length == 0 || bars <= 0) {
            return;
        }
        float barWidth = getWidth() / (float) bars;
        float height = getHeight();
        for (int i = 0; i < bars; i++) {
            // Waveform samples are unsigned 8-bit with silence at 128.
            int sample = (bytes[i * bytes.length / bars] & 0xFF) - 128;
            float top = height - Math.abs(sample) / 128f * height;
            float left = i * barWidth;
            canvas.drawRect(left + barWidth * 0.15f, top, left + barWidth * 0.85f, height, paint);
        }
    }
}
