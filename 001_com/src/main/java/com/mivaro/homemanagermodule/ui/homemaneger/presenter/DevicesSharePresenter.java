/*
 * Loads a family's shareable devices and room groups, keeps them in fields, and re-filters and
 * re-sorts the devices when a room is tapped. When the user saves, the checked devices go back to
 * the caller as an activity result. getDevicesShareList must succeed before roomItemClick can show
 * devices, because roomItemClick filters the stored devices field and stops early when it is
 * empty. Device order comes from order4Family, or from order4Group inside a single room, each
 * parsed as an integer.
 */
package com.mivaro.homemanagermodule.ui.homemaneger.presenter;

import android.app.Activity;
import android.content.Intent;

import com.mivaro.homemanagermodule.ui.homemaneger.bean.DeviceShareBean;
import com.mivaro.homemanagermodule.ui.homemaneger.model.DevicesShareModel;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.utils.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc   :共享设备列表页
 */

public class DevicesSharePresenter extends BasePresenter<IBaseView> {
    public DevicesShareModel devicesShareModel = new DevicesShareModel();
    /**
     * Holds the full list from the last successful load, sorted in place. A null payload leaves
     * the previous list in place rather than clearing it.
     */
    private List<DeviceShareBean.DevicesBean> devices;
    private List<DeviceShareBean.GroupsBean> groups;

    /**
     * There is no code 2. The view has to treat these values as they are defined here.
     */
    public interface RequestCode {
        int LIST_NO_DATA = 0;
        int LIST_NET_ERROR = 1;
        int LIST_DEVICES_SUCCESS = 3;
        int LIST_GROUPS_SUCCESS = 4;
        int DEVICES_POP_CLICK = 5;
    }

    public void getDevicesShareList(String familyId) {
        devicesShareModel.getShareList(familyId, new IBaseModel.CallBack() {
            @Override
            public void success(Object o) {
                // A null payload shows the empty state and leaves both fields untouched.
                if (o == null) {
                    showView(RequestCode.LIST_NO_DATA, null);
                    return;
                }
                DeviceShareBean bean = (DeviceShareBean) o;
                devices = bean.getDevices();
                if (!ListUtils.isEmpty(devices)) {
                    // The order strings are compared as numbers and the difference is reduced to
                    // -1, 0 or 1. For example, "3" against "10" gives -7, so the result is -1 and
                    // 3 sorts first, whereas a string comparison would put "10" first. A null or
                    // non-numeric value throws NumberFormatException, which is caught, so that
                    // pair compares as equal.
                    Collections.sort(devices, new Comparator<DeviceShareBean.DevicesBean>() {
                        @Override
                        public int compare(DeviceShareBean.DevicesBean o1, DeviceShareBean.DevicesBean o2) {
                            int result = 0;
                            try {
                                int value = Integer.valueOf(o1.getOrder4Family()) - Integer.valueOf(o2.getOrder4Family());
                                if (value > 0) {
                                    result = 1;
                                } else if (value < 0) {
                                    result = -1;
                                }
                            } catch (Exception e) {
                                return result;
                            }
                            return result;
                        }
                    });
                    // The view receives the same list instance that is stored in the field.
                    showView(RequestCode.LIST_DEVICES_SUCCESS, devices);
                } else {
                    showView(RequestCode.LIST_NO_DATA, null);
                }
                // Groups are sent on their own, so rooms can still be shown when the device list
                // is empty. If there are no groups, no groups code is sent at all.
                groups = bean.getGroups();
                if (!ListUtils.isEmpty(groups)) {
                    showView(RequestCode.LIST_GROUPS_SUCCESS, groups);
                }
            }

            @Override
            public void fail(Object o) {
                showView(RequestCode.LIST_NET_ERROR, null);
            }
        });
    }

    /**
     * 获取房间列表点击事件
     */
    public void roomItemClick(DeviceShareBean.GroupsBean groupsBean, List<DeviceShareBean.GroupsBean> groups) {
        //先将所有选项置为false，再选中当前点击项
        if (!ListUtils.isEmpty(groups)) {
            // A null group entry ends the whole method before the tapped group is marked, so
            // nothing is sent to the view.
            for (int i = 0; i < groups.size(); i++) {
                DeviceShareBean.GroupsBean bean = groups.get(i);
                if (bean == null) {
                    return;
                }
                bean.setClicked(false);
            }
        }
        if (groupsBean != null) {
            groupsBean.setClicked(true);
            // The selection is reported before the loaded devices are checked, so the view updates
            // the tapped room even when the early return below fires.
            showView(RequestCode.DEVICES_POP_CLICK, groupsBean);
            List<DeviceShareBean.DevicesBean> newDevices = new ArrayList<>();
            if (ListUtils.isEmpty(devices)) {
                return;
            }
            // A group with a null id stands for all devices. They are copied into a new list so
            // the stored field is never reordered. The list is then sorted by family order again.
            if(groupsBean.getId() == null){
                for (int i = 0; i < devices.size(); i++) {
                    newDevices.add(devices.get(i));
                }
                Collections.sort(newDevices, new Comparator<DeviceShareBean.DevicesBean>() {
                    @Override
                    public int compare(DeviceShareBean.DevicesBean o1, DeviceShareBean.DevicesBean o2) {
                        int result = 0;
                        try {
                            int value = Integer.valueOf(o1.getOrder4Family()) - Integer.valueOf(o2.getOrder4Family());
                            if (value > 0) {
                                result = 1;
                            } else if (value < 0) {
                                result = -1;
                            }
                        } catch (Exception e) {
                            return result;
                        }
                        return result;
                    }
                });
            }else {
                // Otherwise only the devices whose groupId equals the group's id are kept. A null
                // device entry ends the method without showing a list.
                for (int i = 0; i < devices.size(); i++) {
                    if (devices.get(i) == null) {
                        return;
                    }
                    if (groupsBean.getId().equals(devices.get(i).getGroupId())) {
                        newDevices.add(devices.get(i));
                    }
                }
                // Inside a single room, order4Group decides the order, with the same parse-failure
                // rule as the family sort.
                Collections.sort(newDevices, new Comparator<DeviceShareBean.DevicesBean>() {
                    @Override
                    public int compare(DeviceShareBean.DevicesBean o1, DeviceShareBean.DevicesBean o2) {
                        int result = 0;
                        try {
                            int value = Integer.valueOf(o1.getOrder4Group()) - Integer.valueOf(o2.getOrder4Group());
                            if (value > 0) {
                                result = 1;
                            } else if (value < 0) {
                                result = -1;
                            }
                        } catch (Exception e) {
                            return result;
                        }
                        return result;
                    }
                });
            }
            // A room with no matching devices shows the empty state instead of an empty list.
            if (!ListUtils.isEmpty(newDevices)) {
                showView(RequestCode.LIST_DEVICES_SUCCESS, newDevices);
            } else {
                showView(RequestCode.LIST_NO_DATA, null);
            }
        }
    }

    /**
     * 保存选中的设备列表数据并关闭当前界面
     */
    public void saveDeviceShare(List<DeviceShareBean.DevicesBean> datas) {
        // A null or empty list does nothing, and the screen stays open. A null entry also ends the
        // method with no result set.
        if (!ListUtils.isEmpty(datas)) {
            JSONArray devicesArray = new JSONArray();
            ArrayList<String> deviceIdList = new ArrayList<>();
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i) == null) {
                    return;
                }
                if (datas.get(i).isChecked()) {
                    JSONObject devicesJson = new JSONObject();
                    try {
                        deviceIdList.add(datas.get(i).getId());
                        devicesJson.put("deviceId", datas.get(i).getId());
                        devicesJson.put("groupId", datas.get(i).getGroupId());
                        devicesArray.put(devicesJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (getActivity() == null) {
                return;
            }
            Intent intent = new Intent();
            // The result carries a JSON array such as [{"deviceId":"a","groupId":"g"}] and the
            // checked ids. The counts are sent as strings: with 5 entries of which 2 are checked,
            // devicesNumber is "2" and allDevicesNumber is "5".
            intent.putExtra("devicesArray", devicesArray.toString());
            intent.putStringArrayListExtra("deviceIdList",deviceIdList);
            intent.putExtra("devicesNumber", String.valueOf(devicesArray.length()));
            intent.putExtra("allDevicesNumber", String.valueOf(ListUtils.getSize(datas)));
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }
}
