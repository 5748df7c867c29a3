// Stand-in for MPAndroidChart v3.1.0 (com.github.PhilJay, not served): ChartAnimator, the share of the data drawn while the chart animates in.
package com.github.mikephil.charting.animation;

import android.animation.ValueAnimator;

/**
 * Phases run from 0 to 1 with ValueAnimator's default accelerate-decelerate interpolator, whereas
 * the library's int-only animateX and animateY ease linearly.
 */
public class ChartAnimator {
    private final ValueAnimator.AnimatorUpdateListener mListener;
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;

    public ChartAnimator(ValueAnimator.AnimatorUpdateListener listener) {
        mListener = listener;
    }

    public float getPhaseX() {
        return mPhaseX;
    }

    public float getPhaseY() {
        return mPhaseY;
    }

    public void animateX(int durationMillis) {
        animateXY(durationMillis, 0);
    }

    public void animateY(int durationMillis) {
        animateXY(0, durationMillis);
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        if (durationMillisX > 0) {
            mPhaseX = 0f;
            start(durationMillisX, true);
        }
        if (durationMillisY > 0) {
            mPhaseY = 0f;
            start(durationMillisY, false);
        }
    }

    private void start(int duration, final boolean x) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (x) {
                    mPhaseX = (Float) animation.getAnimatedValue();
                } else {
                    mPhaseY = (Float) animation.getAnimatedValue();
                }
                mListener.onAnimationUpdate(animation);
            }
        });
        animator.start();
    }
}
