package com.mivaro.smarthome.bean.suningopen;

import com.mivaro.smarthome.sqlite.dao.SmartDeviceInfo;

/**
 * One device of the v4 device list: its id, name, category, room and state.
 */
public class DeviceListV4ItemBean {

    private String deviceId;
    private String name;
    private String deviceCategory;
    private String gId;
    private String gName;
    private String deviceStatus;

    /** This device as the local database keeps it (the family is set by the caller). */
    public SmartDeviceInfo convert2SmartDeviceInfo() {
        SmartDeviceInfo info = new SmartDeviceInfo();
        info.setDeviceId(deviceId);
        info.setName(name);
        info.setNickName(name);
        info.setDeviceCategory(deviceCategory);
        info.setGroupId(gId == null || gId.isEmpty() ? null : Integer.valueOf(gId));
        info.setGName(gName);
        info.setDeviceStatus(deviceStatus);
        return info;
    }
}
