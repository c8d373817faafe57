/*
 * Draws an animated face from a set of views: two eyes, a mouth inside a parent view, and a group
 * of mouth corners. The layout comes from a Config parsed from JSON. update applies it and saves
 * it to preferences under "face", and init restores it from there. Animations run through view
 * property animators: a blink every 5 s on the shared handler, a talk loop that repeats while
 * isTalking is true, and a one-off smile. setStyle tints the parts with colours from a
 * DeviceStyle.
 */
package com.welrivex.render;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.ralvovio.framework.FD;
import com.welrivex.R;
import com.welrivex.models.DeviceStyle;

import org.json.JSONObject;

public class Face {

    /**
     * The blink loop uses this handler, so clearing it on detach cancels every pending blink at
     * once.
     */
    private Handler handler;

    /**
     * talk2End reads this to decide whether another mouth pulse follows. Setting it to false lets
     * the current pulse finish and then stops the loop.
     */
    public boolean isTalking = false;

    public Config config;

    private View eyeLeft;
    private View eyeRight;
    private View mouth;
    private ViewGroup mouthCorners;
    private final View mouthParnet;
    private Context context;
    private View faceView;

    /**
     * Looks up the face parts once and starts the blink loop straight away; the loop ends when the
     * face leaves the window, as it does when its screen is destroyed.
     */
    public Face(Context context, View faceView) {
        this.context = context;

        eyeLeft = faceView.findViewById(R.id.eyeLeft);
        eyeRight = faceView.findViewById(R.id.eyeRight);
        mouth = faceView.findViewById(R.id.mouth);
        mouthCorners = faceView.findViewById(R.id.mouthCorners);
        mouthParnet = faceView.findViewById(R.id.mouthParent);
        this.faceView = faceView;

        handler = new Handler();
        faceView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                handler.removeCallbacksAndMessages(null);
            }
        });

        winking();
    }

    /**
     * Restores the layout that update saved. Nothing happens when none was stored, and a JSON
     * parse failure is only printed.
     */
    public void init() {
        String configJson = FD.prefs().get("face");

        if (configJson == null)
            return;

        try {
            Face.Config config = new Config(new JSONObject(configJson));
            update(config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sizes are percentages of a base size in dp, so a mouthWidth of 50 gives 75 dp. Positions use
     * faceView's current width. eyeRight.getWidth() and mouth.getWidth() return sizes from the
     * last layout pass, not the params set just above.
     */
    public void update(Config config) {
        this.config = config;

        Log.i("face json", config.json.toString());
        FD.prefs().set("face", config.json.toString());

        setWidth(eyeLeft, config.leftEyeWidth, 100);
        setHeight(eyeLeft, config.leftEyeHeight, 50);

        setWidth(eyeRight, config.rightEyeWidth, 100);
        setHeight(eyeRight, config.rightEyeHeight, 50);

        setWidth(mouth, config.mouthWidth, 150);
        setWidth(mouthParnet, config.mouthWidth, 150);
        setHeight(mouth, config.mouthHeight, 10);

        setWidth(mouthCorners, config.mouthWidth, 150);

        float layoutWidthPx = faceView.getWidth();

        eyeLeft.setX(config.leftEyeX);
        // The right eye's X is measured inward from the right edge. A 400 px face, a 60 px eye and
        // a rightEyeX of 20 give 400 - 60 - 20 = 320.
        eyeRight.setX(layoutWidthPx - eyeRight.getWidth() - config.rightEyeX);

        // Centres the mouth and then shifts it by mouthX pixels. A 400 px face, a 100 px mouth and
        // a mouthX of 10 give 200 - 50 + 10 = 160.
        mouthParnet.setX((layoutWidthPx / 2) - (mouth.getWidth() / 2f) + config.mouthX);

        eyeLeft.setY(config.leftEyeY);
        eyeRight.setY(config.rightEyeY);
        // mouthY is a fraction of the screen height, not pixels. A value of 0.6 with a height of
        // 1000 puts the mouth parent at 600.
        mouthParnet.setY(config.mouthY * FD.screen().height());
    }

    private void setWidth(View view, float width, float minimum) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Converts the base size from dp to px, scales it by the percentage and truncates. For
        // example, 100 dp at density 2.75 with width 33 gives 275 * 33 / 100 = 90.75, stored as 90
        // px.
        params.width = (int) (com.welrivex.Config.dpToPx(minimum, context) * width / 100);
        view.setLayoutParams(params);
    }

    private void setHeight(View view, float height, float minimum) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = (int) (com.welrivex.Config.dpToPx(minimum, context) * height / 100);
        view.setLayoutParams(params);
    }

    /**
     * Each pulse stretches the mouth to twice its height over 100 ms. talk1End brings it back, and
     * talk2End starts the next pulse while isTalking stays true.
     */
    public void talking() {
        mouth.animate().scaleY(2).setDuration(100).setListener(talk1End);
    }

    private Animator.AnimatorListener smileEnd = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            mouthCorners.setScaleY(0);
        }
    };

    /**
     * Flattens the corners, grows them to full height, holds for 1.5 s and then shrinks them. The
     * delay runs on its own Handler, so detaching the face does not clear it.
     */
    public void smile() {
        mouthCorners.setScaleY(0);
        mouthCorners.animate().scaleY(1).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                new Handler().postDelayed(() -> mouthCorners.animate().scaleY(0).setListener(smileEnd), 1500);
            }
        });
    }

    /**
     * Reposts itself every 5 s until the face leaves the window.
     */
    private void winking() {
        wink();
        handler.postDelayed(this::winking, 5000);
    }

    /**
     * Squeezes both eyes to 20% height over 100 ms and starts reopening them 150 ms later, once
     * the close has finished.
     */
    private void wink() {
        eyeLeft.animate().scaleY(0.2f).setDuration(100);
        eyeRight.animate().scaleY(0.2f).setDuration(100);
        handler.postDelayed(() -> {
            eyeLeft.animate().scaleY(1);
            eyeRight.animate().scaleY(1);
        }, 150);
    }

    private Animator.AnimatorListener talk1End = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            mouth.animate().scaleY(1).setDuration(100).setListener(talk2End);
        }
    };

    private Animator.AnimatorListener talk2End = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            if (isTalking) {
                talking();
            }
        }
    };

    /**
     * MULTIPLY multiplies each part's background by the style colour. Every child of mouthCorners
     * gets the mouth colour.
     */
    public void setStyle(DeviceStyle style) {
        eyeRight.getBackground().setColorFilter(style.getEye(), PorterDuff.Mode.MULTIPLY);
        eyeLeft.getBackground().setColorFilter(style.getEye(), PorterDuff.Mode.MULTIPLY);
        mouth.getBackground().setColorFilter(style.getMouth(), PorterDuff.Mode.MULTIPLY);

        for (int i = 0; i < mouthCorners.getChildCount(); i++)
            mouthCorners.getChildAt(i).getBackground().setColorFilter(style.getMouth(), PorterDuff.Mode.MULTIPLY);
    }

    public void setStyle(JSONObject style) {
        setStyle(new DeviceStyle(style));
    }

    /**
     * Keys missing from the JSON become NaN through optDouble, and a NaN size turns into 0 px
     * after the int cast in setWidth and setHeight. Eye X/Y values are pixel offsets, mouthX is a
     * pixel offset from the centre, and mouthY is a fraction of the screen height.
     */
    public static class Config {
        /**
         * Kept so that update can save the same JSON back to preferences.
         */
        public final JSONObject json;

        float leftEyeX;
        float leftEyeY;
        float leftEyeWidth;
        float leftEyeHeight;
        float rightEyeX;
        float rightEyeY;
        float rightEyeWidth;
        float rightEyeHeight;

        float mouthX;
        float mouthY;
        float mouthWidth;
        float mouthHeight;

        public Config(JSONObject json) {
            this.json = json;

            leftEyeX = (float) json.optDouble("leftEyeX");
            leftEyeY = (float) json.optDouble("leftEyeY");
            leftEyeWidth = (float) json.optDouble("leftEyeWidth");
            leftEyeHeight = (float) json.optDouble("leftEyeHeight");
            rightEyeX = (float) json.optDouble("rightEyeX");
            rightEyeY = (float) json.optDouble("rightEyeY");
            rightEyeWidth = (float) json.optDouble("rightEyeWidth");
            rightEyeHeight = (float) json.optDouble("rightEyeHeight");

            mouthX = (float) json.optDouble("mouthX");
            mouthY = (float) json.optDouble("mouthY");
            mouthWidth = (float) json.optDouble("mouthWidth");
            mouthHeight = (float) json.optDouble("mouthHeight");

            Log.i("face", "lx:" + leftEyeX + "; ly" + leftEyeY + "; rx" + rightEyeX + "; ry" + rightEyeY);
        }
    }
}
