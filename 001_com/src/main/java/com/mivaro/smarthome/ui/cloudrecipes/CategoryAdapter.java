/*
 * Pager adapter that turns a list of QueryLabelRespData labels into one CategoryFragment page per
 * label. addFragment rebuilds the page list and hands each page its index, its label data, the
 * model id and the device id as arguments. getCount and getItem then serve those pages to the
 * pager. When the list is empty, getItemPosition reports every page as gone, so the pager drops
 * them.
 */
package com.mivaro.smarthome.ui.cloudrecipes;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.mivaro.smarthome.bean.cloudrecipes.QueryLabelRespData;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends FragmentStatePagerAdapter {
    private static final String TAG = "CategoryAdapter";
    private List<Fragment> fragments;
    private String modelId;
    private String deviceId;

    public CategoryAdapter(FragmentManager fm, String modelId, String deviceId) {
        super(fm);
        this.modelId = modelId;
        this.deviceId = deviceId;
    }

    /**
     * Each call clears and refills the same list, so it replaces every page, and a null list
     * leaves zero pages. The pager sees the change only after notifyDataSetChanged.
     */
    public void addFragment(List<QueryLabelRespData> list) {
        if (fragments == null) {
            fragments = new ArrayList<Fragment>();
        } else {
            fragments.clear();
        }

        if (list != null) {
            int count = list.size();
            for (int i = 0; i < count; i++) {
                Fragment fragment = new CategoryFragment();
                Bundle args = new Bundle();
                args.putInt("position", i);
                args.putSerializable("data", list.get(i));
                args.putString("modelId", modelId);
                args.putString("deviceId", deviceId);
                fragment.setArguments(args);
                fragments.add(fragment);
            }
        }

    }

    @Override
    public int getCount() {
        int count = 0;
        if (fragments != null) {
            count = fragments.size();
        }
        LogX.d(TAG, "getCount:count=" + count);
        return count;
    }

    @Override
    public Fragment getItem(int arg0) {
        LogX.d(TAG, "getItem;arg0=" + arg0);
        // Requires addFragment to have run first; until then the list is null.
        return fragments.get(arg0);
    }

    @Override
    public int getItemPosition(Object object) {
        LogX.d(TAG, "getItemPosition");
        // With zero pages, POSITION_NONE makes the pager remove every page it still holds;
        // otherwise the default result keeps pages where they are.
        if (getCount() == 0) {
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }
}
