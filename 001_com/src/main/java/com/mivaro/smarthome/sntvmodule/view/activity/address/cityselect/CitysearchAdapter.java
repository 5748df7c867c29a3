/*
 * Shows each search result's name in a one-TextView row and reuses rows through a Holder kept in
 * the view tag. refresh swaps in a new list and notifies the list view, and a null list counts as
 * zero rows.
 */
package com.mivaro.smarthome.sntvmodule.view.activity.address.cityselect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.smarthome.cityselect.Contacts;
import com.mivaro.smarthome.sntvmodule.R;

import java.util.List;

/**
 * @Description 模糊查询Adapter
 */
public class CitysearchAdapter extends BaseAdapter {
    private List<Contacts> mList;
    private Context mContext;

    public CitysearchAdapter(List<Contacts> list, Context context) {
        mList = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // Inflates and tags a new row only when no recycled view is given; a recycled row supplies
        // its Holder from the tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.sntvmodule_search_city_item, null);
            holder.mNameText = (TextView) convertView.findViewById(R.id.search_city_item_tv);
            convertView.setTag(holder);
        }else{
             holder = (Holder) convertView.getTag();
        }
        Contacts curContact = mList.get(position);
        holder.mNameText.setText(curContact.getName());
        return convertView;
    }

    public class Holder {
        private TextView mNameText;
    }

    /**
     * Keeps the given list itself rather than a copy, so later changes to that list appear after
     * the next notify.
     */
    public void refresh(List<Contacts> loctionList) {
        mList = loctionList;
        notifyDataSetChanged();
    }
}
