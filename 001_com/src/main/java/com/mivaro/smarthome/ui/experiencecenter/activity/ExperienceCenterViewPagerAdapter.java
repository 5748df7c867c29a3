package com.mivaro.smarthome.ui.experiencecenter.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The experience centre's five pages, made once: kitchen copy, living room, bedroom, kitchen,
 * living room copy. getItem gives the same instances that the pager shows.
 */
public class ExperienceCenterViewPagerAdapter extends FragmentPagerAdapter {

    private final Fragment[] mFragments = {
            new KitchenRoomFragment(), new LivingRoomFragment(), new BedRoomFragment(),
            new KitchenRoomFragment(), new LivingRoomFragment()};

    public ExperienceCenterViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments[position];
    }

    @Override
    public int getCount() {
        return mFragments.length;
    }
}
