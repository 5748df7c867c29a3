/*
 * Device settings payload: a device id plus a list of DeviceCustomConfigBean entries. The sample
 * in the class comment shows each entry pairing a code with a value, and numbers and text are both
 * kept as strings. This is a different class from the DataBean nested in OtaResponse.
 */
package com.mivaro.biucamera.main.ui.bean;

import java.util.List;

public class DataBean {
    /**
     * deviceCustomConfig : [{"code":"alarm","customConfig":"0","name":"移动侦测开关"},{"code":"ptzspeed","customConfig":"1","name":"转动灵敏度"},{"code":"posInfo","customConfig":"北京","name":"当前位置"},{"code":"restoreFactory","customConfig":"1","name":"恢复出厂设置"},{"code":"cloudored","customConfig":"0","name":"云端录制"},{"code":"secret","customConfig":"0","name":"隐私模式"},{"code":"voicetime","customConfig":"3","name":"语音提示间隔"},{"code":"simple_mode","customConfig":"1","name":"简单模式"},{"code":"switchCameraVersion","customConfig":"1","name":"轻简平台开关"},{"code":"restart","customConfig":"1","name":"设备重启"}]
     */

    private String deviceId;
    /**
     * The getter and setter hand over the same list reference, so edits made through the getter
     * change this object. The list is null until it is set.
     */
    private List<DeviceCustomConfigBean> deviceCustomConfig;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public List<DeviceCustomConfigBean> getDeviceCustomConfig() {
        return deviceCustomConfig;
    }

    public void setDeviceCustomConfig(List<DeviceCustomConfigBean> deviceCustomConfig) {
        this.deviceCustomConfig = deviceCustomConfig;
    }


}
