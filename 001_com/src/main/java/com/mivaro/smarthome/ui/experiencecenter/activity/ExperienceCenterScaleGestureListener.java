/*
 * Keeps one running zoom factor for a view and applies it to both axes on every pinch step.
 */
package com.mivaro.smarthome.ui.experiencecenter.activity;

import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Pinch zoom of a room page: scales the page's content view, never below its own size.
 */
public class ExperienceCenterScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 2f;

    private final View mContentView;
    private float mScale = MIN_SCALE;

    public ExperienceCenterScaleGestureListener(View contentView) {
        mContentView = contentView;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // The step factor multiplies the last scale, and the result is clamped to 1..2. At 1.8, a
        // step factor of 1.5 gives 2.7, which is cut to 2. At 1.0, a factor of 0.8 stays at 1.
        mScale = Math.max(MIN_SCALE, Math.min(mScale * detector.getScaleFactor(), MAX_SCALE));
        mContentView.setScaleX(mScale);
        mContentView.setScaleY(mScale);
        // Returning true tells the detector the step was used, so the next factor is measured
        // relative to this one.
        return true;
    }
}
