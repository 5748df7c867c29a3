/*
 * Pages through a fixed list of prebuilt views. instantiateItem adds the view at that index and
 * returns the view itself as the page key, isViewFromObject matches by identity, and destroyItem
 * removes the view. A null list yields zero pages.
 */
package com.mivaro.homemanagermodule.ui.homemaneger.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class RoomViewPagerAdapter extends PagerAdapter {
    private List<View> viewList;

    public RoomViewPagerAdapter(List<View> viewList) {
        this.viewList = viewList;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return viewList != null ? viewList.size() : 0;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        container.addView(viewList.get(position));
        return viewList.get(position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

}
