/*
 * Supplies the pages for a pager of blood pressure trend fragments. The caller passes in a list
 * plus mac, pid and userNo through setFragments. getItem fills each null slot on demand with a
 * BloodPressureTrendFragment for DAY, WEEK or MONTH by position, then stores it back. setFragments
 * must run before the pager asks for pages, because getItem reads the list without a null check.
 */
package com.mivaro.smarthome.lsbloodpressuremodule.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mivaro.smarthome.lsbloodpressuremodule.ui.BloodPressureTrendFragment;

import java.util.List;

public class TrendFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;
    private String mac;
    private String pid;
    private int userNo;

    public TrendFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // A null slot at a position past 2 matches no case, so null is stored and returned. The
        // set call needs a list that allows elements to be replaced.
        Fragment fragment = mFragments.get(position);
        if(fragment == null){
            switch (position){
                case 0:
                    fragment = BloodPressureTrendFragment.newInstance("DAY", mac, pid, userNo);
                    break;
                case 1:
                    fragment = BloodPressureTrendFragment.newInstance("WEEK",mac, pid, userNo);
                    break;
                case 2:
                    fragment = BloodPressureTrendFragment.newInstance("MONTH",mac, pid, userNo);
                    break;
            }
            mFragments.set(position,fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }

    public void setFragments(List<Fragment> fragments, String mac, String pid, int userNo) {
        this.mFragments = fragments;
        this.mac = mac;
        this.pid = pid;
        this.userNo = userNo;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }
}
