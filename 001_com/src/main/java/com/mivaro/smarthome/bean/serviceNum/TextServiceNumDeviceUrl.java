package com.mivaro.smarthome.bean.serviceNum;

/** One product of a service number's device-icon answer. */
public class TextServiceNumDeviceUrl {

    private String iconUrl;

    public String getIconUrl() {
        return iconUrl;
    }
}
