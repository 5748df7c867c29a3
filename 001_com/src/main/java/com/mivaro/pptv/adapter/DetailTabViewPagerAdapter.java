/*
 * Serves exactly two fixed pages to a ViewPager: the selection fragment at index 0 and the
 * description fragment at index 1. The caller builds both instances and hands them in through the
 * constructor.
 */
package com.mivaro.pptv.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.mivaro.pptv.fragment.DetailDescFragment;
import com.mivaro.pptv.fragment.DetailSelectionFragment;

public class DetailTabViewPagerAdapter extends FragmentStatePagerAdapter {

    private static final int COUNT = 2;

    private static final int TAB_INDEX_1 = 0;
    private static final int TAB_INDEX_2 = 1;

    /**
     * Held for the adapter's lifetime, so getItem returns these same objects each time instead of
     * creating new fragments.
     */
    private DetailSelectionFragment mDetailSelectionFragment;
    private DetailDescFragment mDetailDescFragment;

    public DetailTabViewPagerAdapter(FragmentManager fm, DetailSelectionFragment
        detailSelectionFragment, DetailDescFragment detailDescFragment) {
        super(fm);
        this.mDetailSelectionFragment = detailSelectionFragment;
        this.mDetailDescFragment = detailDescFragment;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 or 1 falls through the switch and returns null.
        Fragment fragment = null;
        switch (position) {
            case TAB_INDEX_1:
                fragment = mDetailSelectionFragment;
                break;
            case TAB_INDEX_2:
                fragment = mDetailDescFragment;
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return COUNT;
    }
}
