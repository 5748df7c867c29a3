/*
 * Shows each device as a plain TextView with its nickname or name and an online/offline label.
 * setData replaces the whole list and refreshes at once.
 */
package com.mivaro.smarthome.ui.device;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.smarthome.sqlite.dao.SmartDeviceInfo;

import java.util.ArrayList;
import java.util.List;

/** The devices of the group shown in the device list of the home page: a name and whether it is online. */
public class DeviceAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Never null: it starts empty and setData turns null into an empty list, so getCount always
     * works.
     */
    private List<SmartDeviceInfo> mData = new ArrayList<SmartDeviceInfo>();

    public DeviceAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<SmartDeviceInfo> data) {
        // A non-null list is kept by reference, not copied.
        mData = data == null ? new ArrayList<SmartDeviceInfo>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a TextView.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        SmartDeviceInfo info = mData.get(position);
        // Any non-null nickname wins, even an empty one. For example, a nickname of "" gives the
        // text "  在线" for a connected device.
        String name = info.getNickName() != null ? info.getNickName() : info.getName();
        // The padding values are pixels, not dp.
        view.setPadding(24, 24, 24, 24);
        // A null connection state counts as offline; Boolean.TRUE.equals avoids unboxing a null.
        view.setText(name + "  " + (Boolean.TRUE.equals(info.getIsConnected()) ? "在线" : "已离线"));
        return view;
    }
}
