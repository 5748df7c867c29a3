/*
 * Feeds a FragmentPagerAdapter from two parallel lists, titles and fragments, which are given at
 * construction and kept by reference.
 */
package com.mivaro.base.hometabmodule.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/** The pages of a view pager: one fragment per page, each with its title. */
public class MyViewPageAdapter extends FragmentPagerAdapter {

    private final List<String> mTitles;
    private final List<Fragment> mFragments;

    public MyViewPageAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm);
        mTitles = titles;
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from the fragments alone, so there may be fewer titles or none.
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With three fragments and two titles, page 2 gets a null title. A null title list gives
        // null for every page.
        return mTitles != null && position < mTitles.size() ? mTitles.get(position) : null;
    }
}
