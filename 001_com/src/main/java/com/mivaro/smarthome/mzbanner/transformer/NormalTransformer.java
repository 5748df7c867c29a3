/*
 * ViewPager page transformer that keeps every page at full height. Pages more than one width away
 * get scaleY 1, and pages in range also get 1, because a MIN_SCALE of 1.0 makes the max below
 * always 1.
 */
package com.mivaro.smarthome.mzbanner.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * description 设置滑动过程中的纵向动画
 */

public class NormalTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 1.0f;

    public NormalTransformer() {
    }

    @Override
    public void transformPage(View page, float position) {
        if (position < -1) {
            page.setScaleY(1.0f);
        } else if (position <= 1) {
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            page.setScaleY(scaleFactor);
        } else {
            page.setScaleY(1.0f);
        }
    }
}
