/*
 * Backs the device list of SceneSelectDeviceActivity with one group per room and one child per
 * device. setDatas filters out devices already in the scene and buckets the rest by room id into
 * mDevices, which every other method reads by position. Group and child ids are plain positions,
 * and each row view is inflated anew.
 */
package com.mivaro.smarthome.ui.housescene;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.SceneAddedDevBean;
import com.mivaro.smarthome.sqlite.dao.SmartDeviceInfo;
import com.mivaro.smarthome.sqlite.dao.UserDeviceGruop;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc ：场景选择设备
 */

public class SceneSelectDeviceAdapter extends BaseExpandableListAdapter {
    private static final String TAG = "SceneSelectDeviceAdapter";
    private Context mContext;
    /**
     * One inner list per room, in the order of the rooms passed to setDatas, with no inner list
     * empty; null until setDatas first builds it.
     */
    private List<List<SmartDeviceInfo>> mDevices;
    private ArrayList<SceneAddedDevBean> mSceneContentList;//已经添加的设备列表

    public SceneSelectDeviceAdapter(Context context, ArrayList<SceneAddedDevBean> sceneContentList) {
        this.mContext = context;
        this.mSceneContentList = sceneContentList;
    }

    /**
     * A device counts as added when its non-empty id equals some mcId; devices with an empty id
     * are always kept. Example: A and C in room 1, B in room 2, B already in the scene, rooms [1,
     * 2] give mDevices = [[A, C]].
     */
    public void setDatas(List<SmartDeviceInfo> datas, List<UserDeviceGruop> groups) {
        List<SmartDeviceInfo> unSelectDatas = new ArrayList<SmartDeviceInfo>();
        if (datas != null && datas.size() > 0) {//去除之前已经添加的设备
            for (SmartDeviceInfo item : datas) {
                boolean isAdded = false;
                if (mSceneContentList != null && mSceneContentList.size() > 0) {
                    for (SceneAddedDevBean devBean : mSceneContentList) {
                        if (!TextUtils.isEmpty(item.getDeviceId()) && item.getDeviceId().equals(devBean.getMcId())) {
                            isAdded = true;
                            break;
                        }
                    }
                }
                if (!isAdded) {
                    unSelectDatas.add(item);
                }
            }
        }
        // With no rooms or no devices left, mDevices is not reassigned and keeps what it held
        // before. Devices whose room id matches none of the rooms are not shown.
        if (groups != null && groups.size() > 0) {
            if (unSelectDatas != null && unSelectDatas.size() > 0) {
                mDevices = new ArrayList<List<SmartDeviceInfo>>();
                for (UserDeviceGruop group : groups) {
                    List<SmartDeviceInfo> temp = new ArrayList<SmartDeviceInfo>();
                    int id = group.getGroupId();
                    for (SmartDeviceInfo devicesStatusBean : unSelectDatas) {
                        if (id == (devicesStatusBean.getGroupId())) {
                            temp.add(devicesStatusBean);
                        }
                    }
                    // Empty rooms are skipped so getGroupView can always take the room name from
                    // the first device.
                    if (temp.size() > 0) {
                        mDevices.add(temp);
                    }
                }
            }
        }
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; convertView is not reused.
        convertView = LinearLayout.inflate(mContext, R.layout.item_house_scene_select_device_group, null);
        TextView group_name = (TextView) convertView.findViewById(R.id.room_name);
        ImageView group_img = (ImageView) convertView.findViewById(R.id.room_name_arrow);
        TextView group_num = (TextView) convertView.findViewById(R.id.room_num);
        List<SmartDeviceInfo> group = getGroup(groupPosition);
        // The room name comes from the first device of the group, and the count text uses the
        // group size, e.g. two devices give "2台设备".
        group_name.setText(group.get(0).getgName());
        if (isExpanded) {
            group_img.setBackgroundResource(R.drawable.icon_scene_arrow_up);
        } else {
            group_img.setBackgroundResource(R.drawable.icon_scene_arrow_down);
        }
        group_num.setText(group.size() + "台设备");
        return convertView;
    }


    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        convertView = LinearLayout.inflate(mContext, R.layout.item_house_scene_select_device_child, null);
        ImageView icon = (ImageView) convertView.findViewById(R.id.device_icon);
        TextView name = (TextView) convertView.findViewById(R.id.device_name);
        View topLine = convertView.findViewById(R.id.top_line);
        View bottomLine = convertView.findViewById(R.id.bottom_line);

        SmartDeviceInfo child = getChild(groupPosition, childPosition);
        String url = child.getRemotePic();
        LogX.d(TAG, "url=" + url);
        ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.device_default_icon, url, icon);
        String deviceName = child.getNickName();
        // Falls back to the device name when no nickname is set.
        if (TextUtils.isEmpty(deviceName)) {
            name.setText(child.getName());
        } else {
            name.setText(deviceName);
        }
        // The top divider shows only on the first child and the bottom divider is hidden on the
        // last, so a lone child shows only its top line.
        if (childPosition == 0) {
            topLine.setVisibility(View.VISIBLE);
        } else {
            topLine.setVisibility(View.INVISIBLE);
        }
        if (childPosition == getChildrenCount(groupPosition) - 1) {
            bottomLine.setVisibility(View.INVISIBLE);
        } else {
            bottomLine.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    @Override
    public int getGroupCount() {
        return mDevices != null ? mDevices.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Like getGroup and getChild, it reads mDevices without a null check, so it relies on
        // positions within getGroupCount.
        return mDevices.get(groupPosition).size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, and hasStableIds reports false to match.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public List<SmartDeviceInfo> getGroup(int groupPosition) {
        return mDevices.get(groupPosition);
    }

    @Override
    public SmartDeviceInfo getChild(int groupPosition, int childPosition) {
        return mDevices.get(groupPosition).get(childPosition);
    }

}
