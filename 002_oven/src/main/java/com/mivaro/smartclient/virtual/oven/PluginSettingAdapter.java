/*
 * Binds each PluginSettingBean in a supplied list to a row layout that shows its name and status
 * text. setData stores the caller's list by reference, so changes the caller makes appear after
 * notifyDataSetChanged. Rows are recycled through a SettingItemHolder stored as the view tag,
 * which saves the findViewById lookups when a view is reused.
 */
package com.mivaro.smartclient.virtual.oven;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class PluginSettingAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<Object> mList;

    public PluginSettingAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Reports zero rows until setData has supplied a list.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SettingItemHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.plugin_setting_item_layout, null);
            holder = new SettingItemHolder();
            holder.itemNameTv = (TextView) convertView
                    .findViewById(R.id.apk_set_itemname_tv);
            holder.itemStatusTv = (TextView) convertView
                    .findViewById(R.id.apk_set_itemstatus_tv);
            convertView.setTag(holder);
        } else {
            holder = (SettingItemHolder) convertView.getTag();
        }

        // Items must be PluginSettingBean; any other object in the list fails this cast.
        PluginSettingBean psb = (PluginSettingBean) getItem(position);
        holder.itemNameTv.setText(psb.getItemName());
        // Status text is set for every position except 3, so a recycled view shown at position 3
        // keeps its earlier status text.
        if (position != 3) {
            holder.itemStatusTv.setText(psb.getItemStatus());
        }

        return convertView;
    }

    public void setData(List<Object> msgList) {
        mList = msgList;
    }

    static class SettingItemHolder {
        private TextView itemNameTv;
        private TextView itemStatusTv;
    }


}
