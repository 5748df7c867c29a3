package com.mivaro.smarthome.bean.suningopen;

import java.util.List;

/**
 * The answer of the v4 device list of a family (or of one of its rooms): code, desc and the devices.
 */
public class DeviceListV4Resp {

    private String code;
    private String desc;
    private List<DeviceListV4ItemBean> devices;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public List<DeviceListV4ItemBean> getDevices() {
        return devices;
    }
}
