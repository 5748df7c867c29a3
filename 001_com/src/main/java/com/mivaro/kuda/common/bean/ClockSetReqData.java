/*
 * Serializable request bean that pairs a device_id and phone_platform with a list of Alarm
 * entries. The setter keeps the list reference it is given, so later changes to the caller's list
 * show up here. Fields left unset stay null.
 */
package com.mivaro.kuda.common.bean;

import java.io.Serializable;
import java.util.List;

public class ClockSetReqData implements Serializable {
    private String device_id;

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    private String phone_platform;

    public String getPhone_platform() {
        return phone_platform;
    }

    public void setPhone_platform(String phone_platform) {
        this.phone_platform = phone_platform;
    }

    private List<Alarm> alarm;

    public List<Alarm> getAlarm() {
        return alarm;
    }

    public void setAlarm(List<Alarm> alarm) {
        this.alarm = alarm;
    }

}
