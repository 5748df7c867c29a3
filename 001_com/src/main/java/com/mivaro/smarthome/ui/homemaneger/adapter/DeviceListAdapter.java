/*
 * Shows a list of devices, each row with a name, a room label, an icon, a check box and a divider.
 * setDate copies the devices into the adapter's own list but keeps the given check map itself,
 * which is keyed by row position, so changes the caller later makes to that map appear on the next
 * redraw. setName swaps the target room name. getView picks each row's room label from three
 * things: the check state, the target room name, and the device's current room, which it looks up
 * through RoomInfoManagerUtil by group id.
 */
package com.mivaro.smarthome.ui.homemaneger.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.homemanagermodule.ui.homemaneger.bean.RoomDeviceBean;
import com.mivaro.smarthome.ui.homemaneger.utils.RoomInfoManagerUtil;
import com.mivaro.smarthome.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceListAdapter extends BaseAdapter {
    private Context mContext;
    private String roomName;
    /**
     * Owned by the adapter: setDate clears and refills it rather than keeping the caller's list.
     */
    private List<RoomDeviceBean> deviceBeans = new ArrayList<>();
    /**
     * Maps row position to a checked flag, and a missing key reads as unchecked. The keys must
     * follow the order of the list passed to setDate, since rows are looked up by position only.
     */
    private Map<Integer,Boolean> devCheckMap = new HashMap<>();

    public DeviceListAdapter(Context context,String roomName){
        mContext = context;
        this.roomName = roomName;
    }
    /**
     * Changes the room name that checked rows are labelled with, then redraws every row.
     */
    public void setName(String roomName){
        this.roomName = roomName;
        notifyDataSetChanged();
    }

    public void setDate(List<RoomDeviceBean> deviceLists,Map<Integer,Boolean> roomCheckMap){
        this.deviceBeans.clear();
        this.deviceBeans.addAll(deviceLists);
        this.devCheckMap =  roomCheckMap;
        // A null map is replaced by an empty one, so every row then shows as unchecked.
        if(this.devCheckMap == null){
            this.devCheckMap =  new HashMap<>();
        }
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return deviceBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return deviceBeans.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
       // Rows are reused: a new holder is built only when convertView is null, and otherwise the
       // holder stored in the view's tag is taken back.
       view holderView = null;
        if (convertView == null) {
            holderView = new view();
            holderView.view = LayoutInflater.from(mContext).inflate(R.layout.item_device_list,null);
            holderView.dev_name = (TextView) holderView.view.findViewById(R.id.dev_name);
            holderView.dev_room = (TextView) holderView.view.findViewById(R.id.dev_room);
            holderView.dev_img = (ImageView) holderView.view.findViewById(R.id.dev_img);
            holderView.check_img = (ImageView) holderView.view.findViewById(R.id.check_img);
            holderView.item_line = holderView.view.findViewById(R.id.item_line);
            holderView.view.setTag(holderView);
        }else{
            holderView = (view)convertView.getTag();
        }
        holderView.dev_name.setText(deviceBeans.get(position).getName());
        // A position with no entry in the map counts as unchecked.
        if (Boolean.TRUE.equals(devCheckMap.get(position))) {
            // A checked row shows the room it is being placed in, or a fixed placeholder text when
            // roomName is null or empty.
            if (TextUtils.isEmpty(roomName)) {
                holderView.dev_room.setText("未命名");
            } else {
                holderView.dev_room.setText(roomName);
            }
        }else{
            // An unchecked row shows the device's current room, found by group id. For example,
            // with roomName "Kitchen", a device in "Bedroom" shows "Bedroom", while a device
            // already in "Kitchen" shows the fixed default-room text instead.
            String strRoomName = RoomInfoManagerUtil.getInstance(mContext).getDevRoomName(deviceBeans.get(position).getGroupId());
            if(TextUtils.isEmpty(roomName) || !roomName.equals(strRoomName)) {
                holderView.dev_room.setText(strRoomName);
            }else{
                holderView.dev_room.setText("默认房间");
            }
        }

        if (Boolean.TRUE.equals(devCheckMap.get(position))) {
            holderView.check_img.setBackgroundResource(R.drawable.pwd_checkbox_on);
        }else{
            holderView.check_img.setBackgroundResource(R.drawable.pwd_checkbox_off);
        }

        if (deviceBeans != null && deviceBeans.size() != 0) {
            if (position == deviceBeans.size()-1) {
                // Only the last row hides its divider, and GONE also frees the divider's space.
                holderView.item_line.setVisibility(View.GONE);
            } else {
                holderView.item_line.setVisibility(View.VISIBLE);
            }
        }
        // Loads the model icon from its URL into the row image, handing ImageLoaderUtil a default
        // drawable along with it.
        ImageLoaderUtil.getInstance().displayImage(mContext,R.drawable.icon_defualt_load,deviceBeans.get(position).getModelIconUrl(),holderView.dev_img);
        return holderView.view;
    }

    /**
     * Holds one row's views and is stored as the row's tag, so reused rows skip findViewById.
     */
    class view{
        public View view;
        public TextView dev_name;
        public TextView dev_room;
        public ImageView dev_img;
        public ImageView check_img;
        public View item_line;

    }
}
