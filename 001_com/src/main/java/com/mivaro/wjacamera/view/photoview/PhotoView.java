/*
 * Applies a pinch's scale factor to the whole view through setScaleX/Y, keeping the result clamped
 * between 1 and the maximum.
 */
package com.mivaro.wjacamera.view.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * The album's picture view: an ImageView that zooms under a pinch, from 1x up to the maximum scale set.
 */
public class PhotoView extends ImageView {
    private float mMaxScale = 3.0f;
    private float mScale = 1f;
    private final ScaleGestureDetector mScaleDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor multiplies the current scale, so zoom builds up across gestures: 2 x
                // 2 = 4, which becomes 3 at the default maximum.
                setZoom(mScale * detector.getScaleFactor());
                return true;
            }
        });
    }

    public void setMaxScale(float maxScale) {
        mMaxScale = maxScale;
        // Re-clamps the current zoom, so a maximum lowered below it shrinks the picture at once; a
        // maximum under 1 pins the zoom at 1.
        setZoom(mScale);
    }

    public float getScale() {
        return mScale;
    }

    private void setZoom(float scale) {
        mScale = Math.max(1f, Math.min(scale, mMaxScale));
        setScaleX(mScale);
        setScaleY(mScale);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        // Returning true keeps every event of the gesture coming to the scale detector.
        return true;
    }
}
