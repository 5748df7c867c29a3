/*
 * Loads the devices and groups that can be shared, lets the user filter devices by group, and
 * returns the checked devices to the calling screen. getDevicesShareList caches the fetched
 * devices and groups and pushes them to the view. roomItemClick filters that cached device list,
 * so a successful fetch has to run first. saveDeviceShare turns the checked devices into a JSON
 * array, an id list and counts, sets them as the activity result and finishes the activity.
 */
package com.mivaro.smarthome.ui.homemaneger.presenter;

import android.app.Activity;
import android.content.Intent;

import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.homemanagermodule.ui.homemaneger.bean.DeviceShareBean;
import com.mivaro.smarthome.ui.homemaneger.model.DevicesShareModel;
import com.mivaro.smarthome.utils.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备选择
 */

public class DevicesSharePresenter extends BasePresenter<IBaseView> {
    DevicesShareModel devicesShareModel = new DevicesShareModel();
    /**
     * Set only by getDevicesShareList; roomItemClick iterates it directly.
     */
    private List<DeviceShareBean.DevicesBean> devices;
    private List<DeviceShareBean.GroupsBean> groups;

    /**
     * 获取设备分享列表
     */
    public void getDevicesShareList() {
        devicesShareModel.getShareList(new IBaseModel.CallBack() {
            @Override
            public void success(Object data) {
                // The model signals no data with a null success, which the view gets as the same
                // no-data state as an empty device list.
                if (data == null) {
                    showView(RequestCode.LIST_NO_DATA, null);
                    return;
                }
                DeviceShareBean deviceShareBean = (DeviceShareBean) data;
                devices = deviceShareBean.getDevices();
                if (!ListUtils.isEmpty(devices)) {
                    //设备列表排序 满足全部 从左到右的需求
                    Collections.sort(devices, new Comparator<DeviceShareBean.DevicesBean>() {
                        @Override
                        public int compare(DeviceShareBean.DevicesBean o1, DeviceShareBean.DevicesBean o2) {
                            try {
                                int order1 = Integer.valueOf(o1.getOrder4Family());
                                int order2 = Integer.valueOf(o2.getOrder4Family());
                                return order1 - order2;
                            } catch (Exception e) {
                                return 0;
                            }
                        }
                    });
                    showView(RequestCode.LIST_DEVICES_SUCCESS, devices);
                } else {
                    showView(RequestCode.LIST_NO_DATA, null);
                }

                // Groups are handled separately from devices: an empty device list still shows
                // groups, and an empty group list sends no groups call at all.
                groups = deviceShareBean.getGroups();
                if (!ListUtils.isEmpty(groups)) {
                    showView(RequestCode.LIST_GROUPS_SUCCESS, groups);
                }
            }

            @Override
            public void fail(Object error) {
                // The error object is dropped; the view only learns that the request failed.
                showView(RequestCode.LIST_NET_ERROR, null);
            }
        });
    }

    /**
     * item 点击
     *
     * @param item
     * @param items
     */
    public void roomItemClick(DeviceShareBean.GroupsBean item, List<DeviceShareBean.GroupsBean> items) {
        //items不为空则全部设置为FALSE标识
        if (!ListUtils.isEmpty(items)) {
            for (int i = 0; i < items.size(); i++) {
                // Clearing every flag first leaves exactly one group marked when item is one of
                // items.
                items.get(i).setClicked(false);
            }
        }
        //去刷新当前点击的item
        if (item != null) {
            item.setClicked(true);
            showView(RequestCode.DEVICES_POP_CLICK, item);
            //过滤出对应设备
            List<DeviceShareBean.DevicesBean> devData = new ArrayList<>();
            for (DeviceShareBean.DevicesBean i : devices) {
                // A group with a null id stands for all devices, so every cached device is kept
                // and ordered by order4Family.
                if (item.getId() == null) {
                    //全部设备
                    devData.add(i);
                    //设备列表排序 满足全部 从左到右的需求
                    Collections.sort(devData, new Comparator<DeviceShareBean.DevicesBean>() {
                        @Override
                        public int compare(DeviceShareBean.DevicesBean o1, DeviceShareBean.DevicesBean o2) {
                            try {
                                int order1 = Integer.valueOf(o1.getOrder4Family());
                                int order2 = Integer.valueOf(o2.getOrder4Family());
                                return order1 - order2;
                            } catch (Exception e) {
                                return 0;
                            }
                        }
                    });
                } else {
                    //某一分组
                    if (item.getId().equals(i.getGroupId())) {
                        devData.add(i);
                        //设备列表排序 满足某一房间 从左到右的需求
                        Collections.sort(devData, new Comparator<DeviceShareBean.DevicesBean>() {
                            @Override
                            public int compare(DeviceShareBean.DevicesBean o1, DeviceShareBean.DevicesBean o2) {
                                try {
                                    int order1 = Integer.valueOf(o1.getOrder4Group());
                                    int order2 = Integer.valueOf(o2.getOrder4Group());
                                    return order1 - order2;
                                } catch (Exception e) {
                                    return 0;
                                }
                            }
                        });
                    }
                }
            }
            // A group with no matching devices shows the no-data state instead of an empty list.
            if (!ListUtils.isEmpty(devData)) {
                showView(RequestCode.LIST_DEVICES_SUCCESS, devData);
            } else {
                showView(RequestCode.LIST_NO_DATA, null);
            }

        }
    }

    /**
     * 保存设备数组与数量
     *
     * @param devices
     */
    public void saveDeviceShare(List<DeviceShareBean.DevicesBean> devices) {
        // With no devices, no result is set and the activity stays open.
        if (ListUtils.isEmpty(devices)) {
            return;
        }
        JSONArray jsonArray = new JSONArray();
        ArrayList<String> deviceIdList = new ArrayList<>();
        for (int i = 0; i < devices.size(); i++) {
            // Only checked devices are sent. Each becomes one {"deviceId", "groupId"} object, and
            // its id is also added to deviceIdList.
            if (devices.get(i).isChecked()) {
                JSONObject jsonObject = new JSONObject();
                try {
                    deviceIdList.add(devices.get(i).getId());
                    jsonObject.put("deviceId", devices.get(i).getId());
                    jsonObject.put("groupId", devices.get(i).getGroupId());
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        Intent intent = new Intent();
        intent.putExtra("devicesArray", jsonArray.toString());
        intent.putStringArrayListExtra("deviceIdList",deviceIdList);
        // Counts are sent as strings: with 5 devices of which 2 are checked, devicesNumber is "2"
        // and allDevicesNumber is "5".
        intent.putExtra("devicesNumber", String.valueOf(jsonArray.length()));
        intent.putExtra("allDevicesNumber", String.valueOf(ListUtils.getSize(devices)));
        // RESULT_OK plus finish hands these extras back to the screen that started this one for a
        // result.
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }


    /**
     * 请求code
     */
    public interface RequestCode {
        int LIST_NO_DATA = 0;
        int LIST_NET_ERROR = 1;
        int LIST_DEVICES_SUCCESS = 3;
        int LIST_GROUPS_SUCCESS = 4;
        int DEVICES_POP_CLICK = 5;

    }
}
