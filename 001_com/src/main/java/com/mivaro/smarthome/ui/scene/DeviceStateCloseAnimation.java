/*
 * Animates a view collapsing or expanding by scaling its drawing vertically from its top edge. The
 * view is switched between GONE and VISIBLE at the matching end of the run.
 */
package com.mivaro.smarthome.ui.scene;

import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 设备状态关闭布局动画
 */
public class DeviceStateCloseAnimation extends Animation {
    private View mView;

    private boolean mShow;

    public DeviceStateCloseAnimation(View view, boolean show) {
        mView = view;
        mShow = show;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        setFillAfter(false);
        setInterpolator(new AccelerateDecelerateInterpolator());
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        final Matrix matrix = t.getMatrix();

        if (!mShow) {
            // Scale runs from 1 to 0 as time goes from 0 to 1, pinned at (0,0) so the top edge
            // stays put; at 0.25 the view is drawn at 75% height.
            matrix.preScale(1, 1 - interpolatedTime, 0, 0);
        } else {
            matrix.preScale(1, interpolatedTime, 0, 0);
        }

        // A GONE view takes no space, so showing makes it visible on the first frame; hiding waits
        // until the scale is within 1e-7 of zero.
        if (mView != null && mShow && mView.getVisibility() == View.GONE) {
            mView.setVisibility(View.VISIBLE);
        } else if (mView != null && 1 - interpolatedTime < 0.0000001f && !mShow) {
            mView.setVisibility(View.GONE);
        }
    }
}
