package com.mivaro.smarthome.ui.routerbind.bean;

import java.util.List;

/** Reply of the query for the device models a gateway can bind. */
public class SubRouterDeviceList {
    private List<SubRouterDevice> data;

    public List<SubRouterDevice> getData() {
        return data;
    }
}
