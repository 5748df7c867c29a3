/*
 * LinearLayoutManager whose smoothScrollToPosition runs a LinearSmoothScroller with a fixed speed
 * instead of the default density-based one; the other constructor only forwards orientation and
 * reverse layout to the parent.
 */
package com.mivaro.base.hometabmodule.banner;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Description 平滑的LinearLayout
 */

public class SmoothLinearLayoutManager extends LinearLayoutManager {

    public SmoothLinearLayoutManager(Context context) {
        super(context);
    }

    /**
     * 速率超快
     */
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // calculateSpeedPerPixel gives milliseconds per pixel, so 0.2 makes a 1000 px
                // scroll take about 200 ms on any screen density.
                return 0.2f;
            }
        };
        //注意要用startSmoothScroll方法
        scroller.setTargetPosition(position);
        // The scroller is started through this layout manager, which replaces the default smooth
        // scroll entirely.
        startSmoothScroll(scroller);

    }

    public SmoothLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
