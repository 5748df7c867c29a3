package com.wellarix.smartpregnancy.entity.ble;

/**
 * State of the thermometer as the app tracks it; otaState follows a firmware upgrade.
 */
public class DeviceStatus {

    public enum State {
        DISABLE, ENABLE, START, DOING, SUCCEED, FAILED
    }

    public State otaState;
}
