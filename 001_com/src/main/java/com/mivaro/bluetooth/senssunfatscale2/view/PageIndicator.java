package com.mivaro.bluetooth.senssunfatscale2.view;

import androidx.annotation.Px;
import androidx.viewpager.widget.ViewPager;

/**
 * 描述：ViewPage的底部指示
 */

public interface PageIndicator extends ViewPager.OnPageChangeListener {


    /**
     * Bind the indicator to a ViewPager.
     *
     * @param view view
     */
    void setViewPager(ViewPager view);

    /**
     * Bind the indicator to a ViewPager.
     *
     * @param view    view
     * @param initialPosition initialPosition
     */
    void setViewPager(ViewPager view, int initialPosition);

    /**
     * <p>Set the current page of both the ViewPager and indicator.</p>
     * <p>
     * <p>This <strong>must</strong> be used if you need to set the page before
     * the views are drawn on screen (e.g., default start page).</p>
     *
     * @param item item
     */
    void setCurrentItem(int item);

    /**
     * Set a page change listener which will receive forwarded events.
     *
     * @param listener listener
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * Notify the indicator that the fragment list has changed.
     */
    void notifyDataSetChanged();

    /**
     * Re-declared from ViewPager.OnPageChangeListener. The indicator receives these itself and can
     * forward them to the listener given to setOnPageChangeListener.
     */
    @Override
    void onPageScrollStateChanged(int state);

    /**
     * positionOffset runs from 0 up to, but not including, 1 as page position slides toward the
     * next page. positionOffsetPixels is the same offset in pixels.
     */
    @Override
    void onPageScrolled(int position, float positionOffset, @Px int positionOffsetPixels);

    @Override
    void onPageSelected(int position);

}
