/*
 * Gson-bound read entry holding one characteristic UUID string, which is null when the JSON omits
 * readUuid.
 */
package com.mivaro.bluetooth.bleopen.ble.bean;

public class ReadCharacteristicsBean {

    /**
     * readUuid :
     */

    private String readUuid;

    public String getReadUuid() {
        return readUuid;
    }

    public void setReadUuid(String readUuid) {
        this.readUuid = readUuid;
    }
}
