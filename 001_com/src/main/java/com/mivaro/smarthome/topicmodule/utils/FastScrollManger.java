/*
 * A LinearLayoutManager whose smooth scrolling caps the time spent per scroll step.
 * smoothScrollToPosition builds a LinearSmoothScroller that takes its direction from this manager
 * and clamps the distance used for timing, so long jumps finish sooner than with the default
 * scroller.
 */
package com.mivaro.smarthome.topicmodule.utils;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class FastScrollManger extends LinearLayoutManager {

    public FastScrollManger(Context context) {
        super(context);
    }

    public FastScrollManger(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Keeps the default per-pixel speed; only the timing cap below changes behavior.
                return super.calculateSpeedPerPixel(displayMetrics);
            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // The direction comes from this layout manager, so its orientation and
                // reverseLayout decide which way the scroller moves.
                return FastScrollManger.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            public int calculateTimeForScrolling(int dx) {
                int max = 3000;
                // Distances above 3000 pixels are timed as 3000: a request for 5000 gets the time
                // of 3000, while 1200 is timed unchanged.
                if (dx > max) {
                    dx = max;
                }
                return super.calculateTimeForScrolling(dx);//该方法控制的是时间，像素不改变。
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

}
