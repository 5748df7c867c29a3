/*
 * Adapts a list of Numbers to rows of wecare_family_phone_item, showing each entry's family name
 * over its number. A null list gives zero rows. setData swaps the list without notifying, so the
 * caller must call notifyDataSetChanged afterwards.
 */
package com.mivaro.kuda.wecareq2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.kuda.common.bean.Numbers;
import com.mivaro.smarthome.R;

import java.util.List;

/** The watch's family numbers, one row each: the name over the number. */
public class FamilyPhoneListAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * May be null; getCount then reports zero, so getItem and getView are not reached.
     */
    private List<Numbers> mList;

    public FamilyPhoneListAdapter(Context context, List<Numbers> list) {
        mContext = context;
        mList = list;
    }

    /**
     * Only replaces the reference; the list view refreshes only when notifyDataSetChanged is
     * called.
     */
    public void setData(List<Numbers> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Numbers getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids are not stable across setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when no recycled row is given; a reused row has both texts overwritten
            // below.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.wecare_family_phone_item, parent, false);
        }
        Numbers numbers = getItem(position);
        ((TextView) convertView.findViewById(R.id.family_phone_name)).setText(numbers.getFamily().getName());
        ((TextView) convertView.findViewById(R.id.family_phone_number)).setText(numbers.getFamily().getNumber());
        return convertView;
    }
}
