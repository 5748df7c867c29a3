package com.mivaro.smarthome.ui.devicemanage.bean;

import java.util.List;

/** A room with its devices, one group of the device-manage list; show tells whether it is unfolded. */
public class RoomsEntity extends RoomsBean {
    private List<DeviceBean> deviceList;
    private boolean show;

    public List<DeviceBean> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<DeviceBean> deviceList) {
        this.deviceList = deviceList;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
