/*
 * Describes one region of device flash by start and end address strings, its FlashInfoType and its
 * content as a string; nothing here parses or checks those values.
 */
package com.calrovia.ble.bean;

import com.calrovia.ble.bean.constant.FlashInfoType;

public class DeviceFlashInfo {

    public String startAddress;

    public String endAddress;

    public FlashInfoType flashInfoType;

    public String data;


    @Override
    public String toString() {
        return "DeviceFlashInfo [startAddress=" + startAddress
                + ", endAddress=" + endAddress + ", flashInfoType="
                + flashInfoType + ", data=" + data + "]";
    }


}
