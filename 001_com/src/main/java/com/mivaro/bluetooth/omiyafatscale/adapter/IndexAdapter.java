/*
 * Supplies a pager with one IndexFragment page for each valid health metric derived from a user
 * and their history record. setDataAndUser must run before the pager asks for pages. It computes a
 * HealthInfo from the user and history, reads its per-key entries and rebuilds the fragment list.
 * getItem and getCount only read that list. Each page receives its metric and its page index
 * through the fragment's argument Bundle.
 */
package com.mivaro.bluetooth.omiyafatscale.adapter;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;

import com.mivaro.bluetooth.omiyafatscale.bean.HealthInfo;
import com.mivaro.bluetooth.omiyafatscale.bean.HistoryData;
import com.mivaro.bluetooth.omiyafatscale.bean.DrarebexUser;
import com.mivaro.bluetooth.omiyafatscale.fragment.IndexFragment;

import java.util.ArrayList;
import java.util.List;

public class IndexAdapter extends FragmentStatePagerAdapter {
    /**
     * Pages in display order, rebuilt from scratch by each setDataAndUser call; null until the
     * first call, which getCount reports as zero pages.
     */
    protected List<IndexFragment> fragments;
    /**
     * Stored with the user as the last inputs given to setDataAndUser; no shown method reads them
     * after that.
     */
    protected HistoryData historyData;
    protected DrarebexUser drarebexUser;
    /**
     * Replaces the whole page list, so pages from an earlier call are dropped; each of the nine
     * blocks below repeats the same build step for one key of the sparse array.
     */
    public void setDataAndUser(HistoryData historyData, DrarebexUser drarebexUser) {
        this.historyData = historyData;
        this.drarebexUser = drarebexUser;
        HealthInfo healthInfo = new HealthInfo(drarebexUser, historyData);
        SparseArray<HealthInfo> healthInfos = healthInfo.getHealthInfos();
        fragments = new ArrayList<IndexFragment>();
        // Index of the last page added, pre-incremented for each kept entry so positions stay
        // consecutive from 0 even when keys are skipped. For example, if key 8 is valid, key 0 is
        // invalid and key 1 is valid, key 8 gets position 0 and key 1 gets position 1.
        int lastPosition = -1;
        // Key 8 is shown first, followed by keys 0 to 7
        HealthInfo tempInfo = healthInfos.get(8);
        // A missing key or an entry flagged invalid produces no page, so the page count ranges
        // from 0 to 9.
        if(tempInfo != null && !tempInfo.isInvalid()){
            IndexFragment fragment = new IndexFragment();
            Bundle bundle = new Bundle();
            // The "health" and "position" argument keys are the only data this adapter passes to
            // each page.
            bundle.putSerializable("health", tempInfo);
            bundle.putInt("position", ++lastPosition);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        tempInfo = healthInfos.get(0);
        if(tempInfo != null && !tempInfo.isInvalid()){
            IndexFragment fragment = new IndexFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("health", tempInfo);
            bundle.putInt("position", ++lastPosition);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        tempInfo = healthInfos.get(1);
        if(tempInfo != null && !tempInfo.isInvalid()){
            IndexFragment fragment = new IndexFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("health", tempInfo);
            bundle.putInt("position", ++lastPosition);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        tempInfo = healthInfos.get(2);
        if(tempInfo != null && !tempInfo.isInvalid()){
            IndexFragment fragment = new IndexFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("health", tempInfo);
            bundle.putInt("position", ++lastPosition);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        tempInfo = healthInfos.get(3);
        if(tempInfo != null && !tempInfo.isInvalid()){
            IndexFragment fragment = new IndexFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("health", tempInfo);
            bundle.putInt("position", ++lastPosition);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        tempInfo = healthInfos.get(4);
        if(tempInfo != null && !tempInfo.isInvalid()){
            IndexFragment fragment = new IndexFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("health", tempInfo);
            bundle.putInt("position", ++lastPosition);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        tempInfo = healthInfos.get(5);
        if(tempInfo != null && !tempInfo.isInvalid()){
            IndexFragment fragment = new IndexFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("health", tempInfo);
            bundle.putInt("position", ++lastPosition);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        tempInfo = healthInfos.get(6);
        if(tempInfo != null && !tempInfo.isInvalid()){
            IndexFragment fragment = new IndexFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("health", tempInfo);
            bundle.putInt("position", ++lastPosition);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        tempInfo = healthInfos.get(7);
        if(tempInfo != null && !tempInfo.isInvalid()){
            IndexFragment fragment = new IndexFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("health", tempInfo);
            bundle.putInt("position", ++lastPosition);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
    }
    public IndexAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Returns the prebuilt fragment rather than creating one, so the same instance is handed out
     * for a position until the list is rebuilt.
     */
    @Override
    public IndexFragment getItem(final int position) {
        return fragments.get(position);
    }
    /**
     * Zero before setDataAndUser has run, so the pager requests no items while the list is still
     * null.
     */
    @Override
    public int getCount() {
        return fragments != null ? fragments.size():0;
    }
}
