/*
 * Backs a two-tab pager with the drama and history fragments that the caller creates and passes to
 * the constructor. Position 0 returns the drama fragment, position 1 the history fragment, and any
 * other position null. getItem hands back the same two instances every time rather than building
 * new ones.
 */
package com.mivaro.pptv.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.mivaro.pptv.fragment.MyDramaFragment;
import com.mivaro.pptv.fragment.MyHistroyFragment;

public class MineViewPagerAdapter extends FragmentStatePagerAdapter {

    private static final int TAB_INDEX_1 = 0;
    private static final int TAB_INDEX_2 = 1;
    private static final int COUNT = 2;

    private MyDramaFragment mMyDramaFragment;
    private MyHistroyFragment mMyHistroyFragment;

    public MineViewPagerAdapter(FragmentManager fm, MyDramaFragment mMyDramaFragment, MyHistroyFragment mMyHistroyFragment) {
        super(fm);
        this.mMyDramaFragment = mMyDramaFragment;
        this.mMyHistroyFragment = mMyHistroyFragment;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
        case TAB_INDEX_1:
            fragment = mMyDramaFragment;
            break;
        case TAB_INDEX_2:
            fragment = mMyHistroyFragment;
        default:
            break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return COUNT;
    }
}
