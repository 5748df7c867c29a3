/*
 * Abstract base for device messages: a command code and raw payload bytes, printed with
 * Arrays.toString.
 */
package com.calrovia.ble.bean;

import java.util.Arrays;

public abstract class DeviceMessage {

    public int cmd;

    public byte[] data;

    @Override
    public String toString() {
        return "DeviceMessage [cmd=" + cmd + ", data="
                + Arrays.toString(data) + "]";
    }


}
