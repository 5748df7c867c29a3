/*
 * Plain holder filled through its setters: three lists of ThirdPlatDeviceChooseBean for the
 * device-choice screen, plus the model's name and picture URL.
 */
package com.mivaro.smarthome.mytabmodule.bean;

import java.util.List;

/**
 * The devices of a third-party platform's authorisation, split for the device-choice screen: the model's bound and unbound devices, other models' unbound ones, and the model's name and picture.
 */
public class ThirdPlatDeviceChooseReturnBean {
    /**
     * Each list is stored and returned as the same reference the caller passes, so later changes
     * to it show through. Any list that is never set stays null, which readers must check.
     */
    private List<ThirdPlatDeviceChooseBean> bindPidDeviceList;
    private List<ThirdPlatDeviceChooseBean> unBindPidDeviceList;
    private List<ThirdPlatDeviceChooseBean> otherDeviceUnbindList;
    /**
     * deviceName and imageUrl describe the model that the first two lists belong to, not any
     * single device.
     */
    private String deviceName;
    private String imageUrl;

    public List<ThirdPlatDeviceChooseBean> getBindPidDeviceList() {
        return bindPidDeviceList;
    }

    public void setBindPidDeviceList(List<ThirdPlatDeviceChooseBean> bindPidDeviceList) {
        this.bindPidDeviceList = bindPidDeviceList;
    }

    public List<ThirdPlatDeviceChooseBean> getUnBindPidDeviceList() {
        return unBindPidDeviceList;
    }

    public void setUnBindPidDeviceList(List<ThirdPlatDeviceChooseBean> unBindPidDeviceList) {
        this.unBindPidDeviceList = unBindPidDeviceList;
    }

    public List<ThirdPlatDeviceChooseBean> getOtherDeviceUnbindList() {
        return otherDeviceUnbindList;
    }

    public void setOtherDeviceUnbindList(List<ThirdPlatDeviceChooseBean> otherDeviceUnbindList) {
        this.otherDeviceUnbindList = otherDeviceUnbindList;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
