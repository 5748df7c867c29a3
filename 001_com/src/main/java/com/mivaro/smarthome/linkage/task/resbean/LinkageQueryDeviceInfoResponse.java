package com.mivaro.smarthome.linkage.task.resbean;

import com.mivaro.smarthome.linkage.bean.LinkageDevicesBean;
import com.mivaro.smarthome.linkage.bean.LinkageGroupsBean;

import java.util.List;

/**
 * responseData of the device query of the linkage screens: the home's devices and its rooms.
 */
public class LinkageQueryDeviceInfoResponse {
    private List<LinkageDevicesBean> devices;
    private List<LinkageGroupsBean> groups;

    public List<LinkageDevicesBean> getDevices() {
        return devices;
    }

    public List<LinkageGroupsBean> getGroups() {
        return groups;
    }
}
