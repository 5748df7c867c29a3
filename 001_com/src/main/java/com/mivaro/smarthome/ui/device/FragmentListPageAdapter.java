package com.mivaro.smarthome.ui.device;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/** A pager over a fixed list of page fragments; the subclass names each page and their count. */
public abstract class FragmentListPageAdapter extends FragmentPagerAdapter {

    public FragmentListPageAdapter(FragmentManager fm) {
        super(fm);
    }
}
