/*
 * Binds a list of room devices into reusable rows that show each device's name, icon, a check box
 * and the room it belongs to. setDate copies the device list into the adapter and takes a check
 * map keyed by position, setName swaps the current room name, and both refresh the list. getView
 * then reads all three to pick each row's check image and room label.
 */
package com.mivaro.homemanagermodule.ui.homemaneger.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.homemanagermodule.R;
import com.mivaro.homemanagermodule.ui.homemaneger.bean.RoomDeviceBean;
import com.mivaro.homemanagermodule.ui.homemaneger.utils.RoomInfoManagerUtil;
import com.mivaro.smarthome.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The adapter owns this list: setDate clears and refills it, so later changes to the caller's
     * list are not seen until setDate runs again.
     */
    private List<RoomDeviceBean> deviceBeans = new ArrayList<>();
    /**
     * Keyed by row position, not by device, and a missing or false entry counts as unchecked.
     * setDate stores the caller's map itself, so edits the caller makes to it show on the next
     * redraw.
     */
    private Map<Integer, Boolean> devCheckMap = new HashMap<>();
    private String roomName;


    public DeviceListAdapter(Context mContext, String roomName) {
        this.mContext = mContext;
        this.roomName = roomName;
    }

    @Override
    public int getCount() {
        return deviceBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return deviceBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_device_list, null);
            viewHolder.dev_name = (TextView) view.findViewById(R.id.dev_name);
            viewHolder.dev_room = (TextView) view.findViewById(R.id.dev_room);
            viewHolder.dev_img = (ImageView) view.findViewById(R.id.dev_img);
            viewHolder.check_img = (ImageView) view.findViewById(R.id.check_img);
            viewHolder.item_line = view.findViewById(R.id.item_line);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.dev_name.setText(deviceBeans.get(position).getName());
        // A checked device is shown as being in the current room, so its label is this adapter's
        // room name, or a fixed unnamed label when that name is null or empty.
        if (Boolean.TRUE.equals(devCheckMap.get(position))) {
            viewHolder.check_img.setBackgroundResource(R.drawable.pwd_checkbox_on);
            if (TextUtils.isEmpty(roomName)) {
                viewHolder.dev_room.setText("未命名");
            } else {
                viewHolder.dev_room.setText(roomName);
            }
        } else {
            viewHolder.check_img.setBackgroundResource(R.drawable.pwd_checkbox_off);
            // Unchecked rows show the room that the device's group resolves to. If that is the
            // current room, the default-room label is shown instead, since the device is not
            // selected for it.
            String devRoomName = RoomInfoManagerUtil.getInstance(mContext).getDevRoomName(deviceBeans.get(position).getGroupId());
            if (!TextUtils.isEmpty(roomName) && roomName.equals(devRoomName)) {
                viewHolder.dev_room.setText("默认房间");
            } else {
                viewHolder.dev_room.setText(devRoomName);
            }
        }
        if (deviceBeans != null && deviceBeans.size() != 0) {
            //position是从0开始的
            if (position == deviceBeans.size() - 1) {
                viewHolder.item_line.setVisibility(View.GONE);
            } else {
                viewHolder.item_line.setVisibility(View.VISIBLE);
            }
        }

        ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.icon_defualt_load, deviceBeans.get(position).getModelIconUrl(), viewHolder.dev_img);

        return view;
    }

    public class ViewHolder {
        public TextView dev_name;
        public TextView dev_room;
        public ImageView dev_img;
        public ImageView check_img;
        public View item_line;
    }

    public void setDate(List<RoomDeviceBean> list, Map<Integer, Boolean> devCheckMap) {
        this.deviceBeans.clear();
        this.deviceBeans.addAll(list);
        this.devCheckMap = devCheckMap;
        // A null map is replaced by an empty one, so every row then renders unchecked instead of
        // failing the lookup in getView.
        if (devCheckMap == null) {
            this.devCheckMap = new HashMap<>();
        }
        notifyDataSetChanged();
    }

    public void setName(String name) {
        // Only the stored name changes; the refresh makes getView relabel checked rows and redo
        // the default-room comparison for unchecked ones.
        this.roomName = name;
        notifyDataSetChanged();
    }
}
