/*
 * Shrinks and fades ViewPager pages as they move off centre, and nudges side pages toward the
 * middle.
 */
package com.mivaro.smarthome.utils;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ScalePagerTransformer implements ViewPager.PageTransformer {

    //控制最小比例是85
    private static final float MIN_SCALE = 0.85F;
    //透明度
    private static final float MIN_ALPHA = 0.5F;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 && position > 1) {
            return;
        }
        int pageHeight = page.getHeight();
        int pageWidth = page.getWidth();
        // Scale is 1 only at position 0 and stays at 0.85 from |position| 0.15 on. Alpha maps
        // scale 0.85..1 onto 0.5..1, so position 0.1 gives scale 0.9 and alpha about 0.67.
        float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
        float vMargin = pageHeight * (1 - scaleFactor) / 2;
        float hMargin = pageWidth * (1 - scaleFactor) / 2;
        page.setPivotY(0.5f * pageHeight);
        page.setPivotX(0.5f * pageWidth);
        if (position < 0) {
            // For a 300x400 page at scale 0.85, hMargin is 22.5 and vMargin is 30, so a left page
            // moves 7.5 right and a right page 7.5 left.
            page.setTranslationX(hMargin - vMargin / 2);
        } else {
            page.setTranslationX(-hMargin + vMargin / 2);
        }
        page.setScaleX(scaleFactor);
        page.setScaleY(scaleFactor);
        page.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
    }

}
