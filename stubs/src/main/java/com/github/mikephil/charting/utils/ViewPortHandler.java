// Stand-in for MPAndroidChart v3.1.0 (com.github.PhilJay, not served): ViewPortHandler, the chart's drawing area and its horizontal zoom.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    final RectF mContentRect = new RectF();
    float mScaleX = 1f;
    float mMaxScaleX = Float.MAX_VALUE;

    public boolean isInBounds(float x, float y) {
        return x >= mContentRect.left - 1f && x <= mContentRect.right + 1f && y >= mContentRect.top && y <= mContentRect.bottom;
    }

    public RectF getContentRect() {
        return mContentRect;
    }

    public void restrainViewPort(float left, float top, float right, float bottom) {
        mContentRect.set(left, top, right, bottom);
    }

    public float getScaleX() {
        return mScaleX;
    }

    /** Zooms by a factor, kept between 1 and the maximum. */
    public void zoomX(float factor) {
        mScaleX = Math.max(1f, Math.min(mScaleX * factor, mMaxScaleX));
    }

    public void setMaximumScaleX(float xScale) {
        mMaxScaleX = xScale == 0f ? Float.MAX_VALUE : xScale;
        mScaleX = Math.min(mScaleX, mMaxScaleX);
    }
}
