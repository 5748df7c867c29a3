/*
 * ViewPager page transformer that shrinks pages vertically as they move away from the centre, down
 * to 90% of full height.
 */
package com.mivaro.smarthome.mzbanner.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * description 用于控制滑动过程中纵向变化的动画
 */

public class ScaleYTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.9f;

    public ScaleYTransformer() {
    }

    @Override
    public void transformPage(View page, float position) {
        if (position < -1) {
            page.setScaleY(MIN_SCALE);
        } else if (position <= 1) {
            // The scale is 1 - |position| with MIN_SCALE as the floor: position 0.05 gives 0.95,
            // and 0.5 gives max(0.9, 0.5) = 0.9.
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            page.setScaleY(scaleFactor);
        } else {
            page.setScaleY(MIN_SCALE);
        }

    }
}
