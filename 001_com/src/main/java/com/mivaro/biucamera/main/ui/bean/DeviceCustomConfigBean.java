/*
 * One setting entry: code names the setting, customConfig holds its value as text, and name is a
 * display label, as the sample in the class comment shows.
 */
package com.mivaro.biucamera.main.ui.bean;

public class DeviceCustomConfigBean {
    /**
     * code : alarm
     * customConfig : 0
     * name : 移动侦测开关
     */

    private String code;
    private String customConfig;
    /**
     * deviceId is not in the sample entries, so it stays null unless it is set separately.
     */
    private String deviceId;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCustomConfig() {
        return customConfig;
    }

    public void setCustomConfig(String customConfig) {
        this.customConfig = customConfig;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
