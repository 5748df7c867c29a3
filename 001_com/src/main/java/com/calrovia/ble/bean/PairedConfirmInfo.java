package com.calrovia.ble.bean;

import com.calrovia.ble.bean.constant.PairedConfirmState;

/** The app's answer to a device's pairing confirm request: the state and the device user number given. */
public class PairedConfirmInfo {
    private final PairedConfirmState state;
    private int userNumber;

    public PairedConfirmInfo(PairedConfirmState state) {
        this.state = state;
    }

    public PairedConfirmState getState() {
        return state;
    }

    public int getUserNumber() {
        return userNumber;
    }

    public void setUserNumber(int userNumber) {
        this.userNumber = userNumber;
    }
}
