/*
 * Shows each device's nickname in a plain one-line row, reusing a recycled row when the list view
 * passes one in.
 */
package com.mivaro.smarthome.ui.scene;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.smarthome.sqlite.dao.SmartDeviceInfo;

import java.util.List;

/**
 * The bound devices a scene can take, one row each with the device's name.
 */
public class SelectSceneDeviceListAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<SmartDeviceInfo> mDevices;

    public SelectSceneDeviceListAdapter(Context context, List<SmartDeviceInfo> devices) {
        mContext = context;
        // The list is held as given, so the caller's later changes show once the list view is told
        // to refresh.
        mDevices = devices;
    }

    @Override
    public int getCount() {
        return mDevices == null ? 0 : mDevices.size();
    }

    @Override
    public SmartDeviceInfo getItem(int position) {
        // Unlike getCount this needs a non-null list; the list view asks for it only at positions
        // below the count.
        return mDevices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The root of simple_list_item_1 is a TextView, so the row can be cast straight to
            // one.
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(getItem(position).getNickName());
        return convertView;
    }
}
