/*
 * Pages through one FatScaleUserInfoFragment per user. Each fragment gets its UserInfo as a
 * Parcelable in a Bundle under the key "drarebexUser". With a null or empty list it shows one page
 * holding a fragment created without arguments. getItemPosition always returns POSITION_NONE, so
 * each notifyDataSetChanged after setUserList destroys and rebuilds every page through getItem.
 * The change listener, if set, is handed to each fragment when it is created.
 */
package com.mivaro.bluetooth.commonfatscale.adapter;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.mivaro.bluetooth.commonfatscale.bean.UserInfo;
import com.mivaro.bluetooth.commonfatscale.fragment.FatScaleUserInfoFragment;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

public class UserInfoFragmentAdapter extends FragmentStatePagerAdapter {
    private static final String TAG = "UserInfoFragmentAdapter";
    private FragmentManager fm;
    public UserInfoFragmentAdapter(FragmentManager fm) {
        super(fm);
        this.fm = fm;
    }
    @Override
    public int getItemPosition(Object object) {
        // Treating every page as gone makes the pager rebuild all fragments, so a replaced or
        // reordered user list is never shown with stale pages.
        return POSITION_NONE;
    }
    private List<UserInfo> userList = new ArrayList<UserInfo>();

    private FatScaleUserInfoFragment.IChangeCurrentItemListener changeCurrentItemListener;


    public FatScaleUserInfoFragment.IChangeCurrentItemListener getChangeCurrentItemListener() {
        return changeCurrentItemListener;
    }

    public void setChangeCurrentItemListener(FatScaleUserInfoFragment.IChangeCurrentItemListener changeCurrentItemListener) {
        this.changeCurrentItemListener = changeCurrentItemListener;
    }

    @Override
    public FatScaleUserInfoFragment getItem(int position) {
        LogX.d(TAG, "getItem()"+position);
        FatScaleUserInfoFragment fragment = null;
        // Matches getCount, which reports one page when there are no users, so position 0 still
        // gets a fragment.
        if (userList == null || userList.size() == 0) {
            fragment = new FatScaleUserInfoFragment();
            if(changeCurrentItemListener != null){
                fragment.setChangeCurrentItemListener(changeCurrentItemListener);
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putParcelable("drarebexUser", userList.get(position));
            fragment = FatScaleUserInfoFragment.newInstance(bundle);
            // The listener is copied in only when a fragment is created. Fragments built before
            // setChangeCurrentItemListener get it only on the next rebuild.
            if(changeCurrentItemListener != null){
                fragment.setChangeCurrentItemListener(changeCurrentItemListener);
            }
        }
        return fragment;
    }


    @Override
    public int getCount() {
        // For example, 0 users or a null list give 1 page, and 3 users give 3 pages.
        return userList == null || userList.size() == 0 ? 1 : userList.size();
    }

    public List<UserInfo> getUserList() {
        return userList;
    }

    /**
     * Stores the reference without copying. Call notifyDataSetChanged afterwards so POSITION_NONE
     * rebuilds the pages.
     */
    public void setUserList(List<UserInfo> userList) {
        this.userList = userList;
    }

}
