package com.calrovia.ble;

/** Result of a setting pushed to a device. */
public class OnSettingListener {
    public void onSuccess(String mac) {
    }

    public void onFailure(int errorCode) {
    }

    public void onConfigInfo(Object info) {
    }
}
