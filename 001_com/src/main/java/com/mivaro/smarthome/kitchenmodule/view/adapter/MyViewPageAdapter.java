/*
 * Feeds a ViewPager with fragments and their tab titles from two parallel lists held by reference,
 * so entry i of titleList names fragment i.
 */
package com.mivaro.smarthome.kitchenmodule.view.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/** The recipe pages of the kitchen screens: one fragment per recipe type, titled from the type list. */
public class MyViewPageAdapter extends FragmentPagerAdapter {
    private final ArrayList<String> titleList;
    private final ArrayList<Fragment> fragmentList;

    public MyViewPageAdapter(FragmentManager fm, ArrayList<String> titleList, ArrayList<Fragment> fragmentList) {
        super(fm);
        this.titleList = titleList;
        this.fragmentList = fragmentList;
    }

    @Override
    public int getCount() {
        // The page count comes from fragmentList alone, so titleList needs at least as many
        // entries or getPageTitle throws IndexOutOfBoundsException.
        return fragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }
}
