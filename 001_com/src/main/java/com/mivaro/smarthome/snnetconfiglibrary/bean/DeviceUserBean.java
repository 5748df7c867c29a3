package com.mivaro.smarthome.snnetconfiglibrary.bean;

/** Who a device is already bound to: the owner's (masked) phone number. */
public class DeviceUserBean {
    private String phoneNumber;

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
