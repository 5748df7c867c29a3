package com.mivaro.smarthome.bean.serviceNum;

import java.util.List;

/** The answer to a service number's device-icon query: the products, each with its icon address. */
public class TextServiceNumDeviceUrlRes {

    private List<TextServiceNumDeviceUrl> data;

    public List<TextServiceNumDeviceUrl> getData() {
        return data;
    }
}
