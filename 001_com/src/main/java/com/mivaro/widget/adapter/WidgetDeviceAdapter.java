/*
 * Binds a list of smart devices to rows showing each device's nickname, remote picture and a
 * checkmark. The checkmark appears only for devices whose id is in a separate id list. The two
 * setters replace their lists independently and refresh the view, and getView reads both on every
 * bind, so they may be called in any order.
 */
package com.mivaro.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.sqlite.dao.SmartDeviceInfo;
import com.mivaro.smarthome.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class WidgetDeviceAdapter extends BaseAdapter {
    private LayoutInflater listContainer;
    /**
     * Starts empty, so getCount returns 0 before setData is called; setData keeps the caller's
     * list by reference rather than copying it.
     */
    private List<SmartDeviceInfo> data = new ArrayList<SmartDeviceInfo>();
    /**
     * Matched against each device's getDeviceId with List.contains, so order and duplicates here
     * make no difference.
     */
    private List<String> ids = new ArrayList<String>();
    private Context context;

    public void setData(List<SmartDeviceInfo> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setIds(List<String> ids) {
        this.ids = ids;
        notifyDataSetChanged();
    }

    public WidgetDeviceAdapter(Context context) {
        this.context = context;
        this.listContainer = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up only for a freshly inflated row. Recycled rows reuse the
        // holder stored in the tag, so every view must be reset below, or a row would keep the
        // previous item's state.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = listContainer.inflate(R.layout.item_widget_device, null);
            holder.device_img = (ImageView) convertView.findViewById(R.id.device_img);
            holder.device_name = (TextView) convertView.findViewById(R.id.device_name);
            holder.check_img = (ImageView) convertView.findViewById(R.id.check_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.device_name.setText(data.get(position).getNickName());
        ImageLoaderUtil.getInstance().displayImage(context, R.drawable.icon_defualt_load,
                data.get(position).getRemotePic(), holder.device_img);
        // Visibility is set in both branches because a recycled row may still show the checkmark
        // from an earlier position.
        if (ids.contains(data.get(position).getDeviceId())) {
            holder.check_img.setVisibility(View.VISIBLE);
        } else {
            holder.check_img.setVisibility(View.GONE);
        }
        return convertView;
    }


    private class ViewHolder {
        ImageView device_img;
        TextView device_name;
        ImageView check_img;
    }


}
