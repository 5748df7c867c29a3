/*
 * Pages a fixed array of views. instantiateItem adds the view at a position to the container and
 * returns that same view as the page key, isViewFromObject matches by identity, and destroyItem
 * removes it again. A view that already has a parent cannot be added, so each view may be shown in
 * only this pager.
 */
package com.mivaro.smarthome.rviewmodule.mkvsion.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * 文 件 名: PlayViewPagerAdapter
 * 描    述: 播放视图Adapter
 */

public class PlayViewPagerAdapter extends PagerAdapter {
    private View[] mImageViews;
    public PlayViewPagerAdapter(View[] imageViews) {
        mImageViews=imageViews;
    }

    @Override
    public void destroyItem(ViewGroup container, int arg1, Object arg2) {
        container.removeView(mImageViews[arg1]);
    }

    @Override
    public int getCount() {
        return mImageViews.length;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mImageViews[position]);
        return mImageViews[position];
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }
}
