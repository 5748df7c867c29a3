/*
 * Holds the device details inside a nested data object, so a reader goes through getData and then
 * getDeviceInfoList. Either one is null when it has not been filled.
 */
package com.mivaro.smarthome.ui.homemaneger.bean;

import com.mivaro.homemanagermodule.ui.homemaneger.bean.DeviceInfoBean;

import java.util.List;

/**
 * The v4 device details answer: code, desc and data.deviceInfoList.
 */
public class DeviceInfoListBean extends CommonResponseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<DeviceInfoBean> deviceInfoList;

        public List<DeviceInfoBean> getDeviceInfoList() {
            return deviceInfoList;
        }
    }
}
