package com.calrovia.ble;

import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.constant.OperationCommand;

import java.util.List;

/** The steps of pairing: what the device asks for, its user list, the result (0 = paired). */
public abstract class PairCallback {
    public void onDeviceOperationCommandUpdate(String mac, OperationCommand command, Object result) {
    }

    public void onDiscoverUserInfo(String mac, List userList) {
    }

    public void onPairResults(LsDeviceInfo deviceInfo, int status) {
    }

    public void onWifiPasswordConfigResults(LsDeviceInfo deviceInfo, boolean isSuccess, int errorCode) {
    }
}
