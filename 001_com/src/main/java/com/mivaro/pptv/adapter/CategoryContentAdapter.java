/*
 * Feeds a ViewPager with one CategoryItemFragment per data item and passes each item to its
 * fragment through an argument bundle. Either add method rebuilds the page list in place and
 * notifies the pager. removeFragment empties the list, and getItemPosition turns that empty state
 * into a teardown of all existing pages.
 */
package com.mivaro.pptv.adapter;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.mivaro.pptv.bean.SecondCategoryItemBean;
import com.mivaro.pptv.bean.SecondCategoryVideoListItemBean;
import com.mivaro.pptv.fragment.CategoryItemFragment;
import com.mivaro.smarthome.utils.LogX;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * PP视频_分类内容fragment适配器
 *
 */
public class CategoryContentAdapter extends FragmentStatePagerAdapter{

    /**
     * 页面容器
     */
    private List<Fragment> fragments;
    private String type;
    private static final String TAG = "CategoryContentAdapter";

    public CategoryContentAdapter(FragmentManager fm) {
        super(fm);
        LogX.d(TAG, "CategoryContentAdapter:type="+type);
    }

    public void addFragment(List<SecondCategoryItemBean> categoryContentDatas,String type){

        // Null or empty data returns before the list is touched, so the previous pages stay as
        // they are.
        if (categoryContentDatas == null || categoryContentDatas.size() == 0){
            return;
        }

        int mDataSize = categoryContentDatas.size();

        if (fragments == null){
            fragments = new ArrayList<Fragment>(mDataSize);
        }else {
            fragments.clear();
        }
        for (int i = 0; i < mDataSize; i++) {
            Fragment fragment = new CategoryItemFragment();
            Bundle args = new Bundle();
            // Changing a key string here changes which arguments the fragment finds.
            args.putInt("position", i);
            args.putSerializable("second_category", categoryContentDatas.get(i));
            args.putString("categroy_type", type);
            fragment.setArguments(args);
            fragments.add(fragment);
        }
        notifyDataSetChanged();
    }
    
    public void addFragmentBySearch(List<Map<String,List<SecondCategoryVideoListItemBean>>> categoryContentDatas,String type){

        if (categoryContentDatas == null || categoryContentDatas.size() == 0){
            return;
        }

        int mDataSize = categoryContentDatas.size();

        if (fragments == null){
            fragments = new ArrayList<Fragment>(mDataSize);
        }else {
            fragments.clear();
        }
        for (int i = 0; i < mDataSize; i++) {
            Fragment fragment = new CategoryItemFragment();
            Bundle args = new Bundle();
            // Unlike addFragment, no position argument is put here. Each map must be Serializable
            // at runtime (a HashMap is), or this cast throws ClassCastException.
            args.putSerializable("second_category", (Serializable)categoryContentDatas.get(i));
            args.putString("categroy_type", type);
            fragment.setArguments(args);
            fragments.add(fragment);
        }
        notifyDataSetChanged();
    }

    public void removeFragment() {
        if (fragments != null && fragments.size() > 0){
            fragments.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returns POSITION_NONE only when the list is empty, so removeFragment drops every page.
        // Otherwise the default POSITION_UNCHANGED keeps pages that were already created, even
        // after the list is rebuilt.
        if(getCount()==0)
            return POSITION_NONE;

        return super.getItemPosition(object);

    }

    @Override
    public int getCount() {
        LogX.d(TAG, "CategoryContentAdapter:getCount");
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        LogX.d(TAG, "CategoryContentAdapter:getItem():arg0="+position);
        return fragments.get(position);
    }
}
