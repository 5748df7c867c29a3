/*
 * Linear layout manager whose smooth scrolls run at an adjustable pace: smoothScrollToPosition
 * builds a scroller that reads the speed value set by setSpeedSlow.
 */
package com.mivaro.smarthome.utils;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class ScollLinearLayoutManager extends LinearLayoutManager {

    private Context contxt;
    private float MILLISECONDS_PER_INCH = 1f;

    public ScollLinearLayoutManager(Context context) {
        super(context);
        this.contxt = context;
    }

    public void setSpeedSlow(float f) {
        final float scale =contxt.getResources().getDisplayMetrics().density;
        // Example: f=50 on a density-3 screen stores 50.3, which calculateSpeedPerPixel turns into
        // 50.3/3 ≈ 16.8 ms per pixel. Without a call the field stays 1, giving 1/density ms per
        // pixel. Set it before starting a scroll.
        MILLISECONDS_PER_INCH =f + 0.1f*scale ;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller linearSmoothScroller =
                new LinearSmoothScroller(recyclerView.getContext()) {

                    @Override
                    public PointF computeScrollVectorForPosition(int targetPosition) {
                        // Direction comes from this layout manager, so the scroller follows its
                        // orientation and reverse-layout setting.
                        return ScollLinearLayoutManager.this
                                .computeScrollVectorForPosition(targetPosition);
                    }

                    @Override
                    public float calculateSpeedPerPixel
                            (DisplayMetrics displayMetrics) {
                        // Dividing by density rather than densityDpi is why small stored values
                        // already give slow scrolls.
                        return MILLISECONDS_PER_INCH / displayMetrics.density;
                        //返回滑动一个pixel需要多少毫秒
                    }
        };

        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
