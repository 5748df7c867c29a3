package com.mivaro.smarthome.bean.suningopen;

import com.mivaro.smarthome.sqlite.dao.SmartDeviceInfo;

/** One device of the open device list: its id, name, category, group and state. */
public class OpenDeviceListResponseNew {

    private String deviceId;
    private String name;
    private String deviceCategory;
    private Integer groupId;
    private String deviceStatus;

    /** This device as the local database keeps it. */
    public SmartDeviceInfo openDeviceListResponse2SmartDeviceInfo() {
        SmartDeviceInfo info = new SmartDeviceInfo();
        info.setDeviceId(deviceId);
        info.setName(name);
        info.setNickName(name);
        info.setDeviceCategory(deviceCategory);
        info.setGroupId(groupId);
        info.setDeviceStatus(deviceStatus);
        return info;
    }
}
