/*
 * Builds one device page per group and serves them to a pager as a FragmentStatePagerAdapter.
 * setFragments splits the full device list by group id, with group -1 receiving the whole list. It
 * then creates a HouseDeviceFragment per group, with its page index and list in the arguments, and
 * wires each fragment's click, long-click and drag callbacks to the listeners held here. Those
 * listeners are read when an event fires, so setting them after setFragments still takes effect.
 * getItem and getCount serve the list from the latest setFragments call.
 */
package com.mivaro.smarthome.ui.device;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.mivaro.smarthome.sqlite.dao.SmartDeviceInfo;
import com.mivaro.smarthome.sqlite.dao.UserDeviceGruop;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

public class HouseDeviceViewPagerAdapter extends FragmentStatePagerAdapter {
    private static final String TAG = "HouseDeviceViewPagerAdapter";
    private OnItemClickListener mOnItemClickListener;
    private OnLongClickListener mOnLongClickListener;
    private HouseDeviceFragment.OnItemDragListener mOnItemDragListener;
    /**
     * Page fragments in group order; null until the first setFragments call, so getCount reports 0
     * before then.
     */
    private List<Fragment> fragments;

    public void setOnItemDragListener(HouseDeviceFragment.OnItemDragListener itemDragListener) {
        this.mOnItemDragListener = itemDragListener;
    }

    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {
        this.mOnLongClickListener = onLongClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public HouseDeviceViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Clears and notifies only when pages exist, letting the pager remove them before the new set
     * is built.
     */
    private void clearFragments() {
        if (null != fragments && fragments.size() > 0) {
            fragments.clear();
            notifyDataSetChanged();
        }
    }

    public void setFragments(List<UserDeviceGruop> groups, ArrayList<SmartDeviceInfo> allDevice) {
        try {
            clearFragments();
        } catch (Exception e) {
            LogX.e(TAG, "e=" + e);
        }
        List<ArrayList<SmartDeviceInfo>> newFragmentDatas = new ArrayList<ArrayList<SmartDeviceInfo>>();
        // If either input is null or empty, no data lists are built and the pager ends up with no
        // pages.
        if (null != groups && groups.size() > 0 && null != allDevice && allDevice.size() > 0) {
            for (UserDeviceGruop userDeviceGruop : groups) {
                int groupId = userDeviceGruop.getGroupId();
                // -1 marks the all-devices group, which receives the full list object itself
                // rather than a filtered list.
                if (groupId == -1) {
                    newFragmentDatas.add(allDevice);
                } else {
                    ArrayList<SmartDeviceInfo> datas = new ArrayList<SmartDeviceInfo>();
                    for (SmartDeviceInfo info : allDevice) {
                        // Group ids are compared as ints, so each device lands on its own group's
                        // page; devices whose group is not listed appear only on a -1 page, if
                        // there is one.
                        if (groupId == info.getGroupId().intValue()) {
                            datas.add(info);
                        }
                    }
                    newFragmentDatas.add(datas);
                }
            }
        }
        if (null == fragments) {
            fragments = new ArrayList<Fragment>();
        } else {
            fragments.clear();
        }
        if (null != newFragmentDatas) {
            int size = newFragmentDatas.size();
            for (int i = 0; i < size; i++) {
                final HouseDeviceFragment fragment = new HouseDeviceFragment();
                fragment.setOnLongClickListener(new HouseDeviceFragment.OnLongClickListener() {
                    @Override
                    public void onLongClick(int fragmentPosition, int position, SmartDeviceInfo deviceInfo) {
                        if (mOnLongClickListener != null) {
                            mOnLongClickListener.onLongClick(fragmentPosition, position, deviceInfo);
                        }
                    }
                });
                fragment.setOnItemClickListener(new HouseDeviceFragment.OnItemClickListener() {
                    @Override
                    public void onItemClick(int fragmentPosition, int position, SmartDeviceInfo deviceInfo) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(fragmentPosition, position, deviceInfo);
                        }
                    }
                });
                fragment.setOnItemDragListener(new HouseDeviceFragment.OnItemDragListener() {
                    @Override
                    public void onDragBegin() {
                        if (mOnItemDragListener != null) {
                            mOnItemDragListener.onDragBegin();
                        }
                    }

                    @Override
                    public void onDragEnd(ArrayList<SmartDeviceInfo> datas) {
                        if (mOnItemDragListener != null) {
                            mOnItemDragListener.onDragEnd(datas);
                        }
                    }
                });
                Bundle bundle = new Bundle();
                // Index i becomes the fragment's page position, so whichever group comes first is
                // sorted and saved by family order.
                bundle.putInt("position", i);
                bundle.putParcelableArrayList("data", newFragmentDatas.get(i));
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE on an empty adapter makes the pager discard the pages it still holds after
        // clearFragments notifies.
        if (getCount() == 0) {
            return POSITION_NONE;
        } else {
            return super.getItemPosition(object);
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the fragment built beforehand for this page; the state adapter calls this only
        // when it has to create that page.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    public interface OnItemClickListener {
        void onItemClick(int fragmentPosition, int position, SmartDeviceInfo deviceInfo);
    }

    public interface OnLongClickListener {
        void onLongClick(int fragmentPosition, int position, SmartDeviceInfo deviceInfo);
    }
}
