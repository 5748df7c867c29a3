package com.mivaro.smarthome.bean.getconfig;

/**
 * The answer of the app-config query (GetConfigTask): code "0" on success, with the settings in data.
 */
public class HomeAdvQueryRes {
    private String code;
    private String desc;
    private HomeAdvData data;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public HomeAdvData getData() {
        return data;
    }
}
