/*
 * refresh appends one fragment per record, and each fragment's arguments carry that record and the
 * shared user. clear empties the list. Neither method calls notifyDataSetChanged, so the caller
 * must call it for the pager to see the change.
 */
package com.mivaro.bluetooth.omiyafatscale.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.mivaro.bluetooth.omiyafatscale.bean.DrarebexUser;
import com.mivaro.bluetooth.omiyafatscale.bean.HistoryData;
import com.mivaro.bluetooth.omiyafatscale.fragment.PolyFragment;

import java.util.ArrayList;
import java.util.List;

/** Pager adapter with one PolyFragment per history record, in the list's order, all for one user. */
public class PolyAdapter extends FragmentStatePagerAdapter {
    /**
     * The adapter keeps the fragment instances itself, and getItem hands back the same instance
     * for a position each time.
     */
    private final List<PolyFragment> fragments = new ArrayList<PolyFragment>();

    public PolyAdapter(FragmentManager fm) {
        super(fm);
    }

    public void clear() {
        fragments.clear();
    }

    /**
     * This appends and does not replace, so calling it twice without clear() shows every record
     * twice. Each fragment gets the record under HISTORY_KEY and the user under USER_KEY.
     */
    public void refresh(List<HistoryData> datas, DrarebexUser drarebexUser) {
        for (HistoryData data : datas) {
            PolyFragment fragment = new PolyFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable(PolyFragment.HISTORY_KEY, data);
            bundle.putSerializable(PolyFragment.USER_KEY, drarebexUser);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
    }

    @Override
    public Fragment getItem(int position) {
        // position must be below getCount(), or the list throws.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
