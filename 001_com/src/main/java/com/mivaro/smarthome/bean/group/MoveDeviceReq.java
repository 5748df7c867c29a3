package com.mivaro.smarthome.bean.group;

import java.util.List;

/**
 * The new order of the home page's devices: their ids in display order, and which list they are
 * ("1" all devices, "2" one room).
 */
public class MoveDeviceReq {

    private String orderType;
    private List<String> deviceIdList;

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setDeviceIdList(List<String> deviceIdList) {
        this.deviceIdList = deviceIdList;
    }
}
