/*
 * Gson-bound write entry holding one characteristic UUID string, which is null when the JSON omits
 * writeUuid.
 */
package com.mivaro.bluetooth.bleopen.ble.bean;

public class WriteCharacteristicsBean {

    /**
     * writeUuid : F000C0C9-0451-4000-B000-000000000000
     */

    private String writeUuid;

    public String getWriteUuid() {
        return writeUuid;
    }

    public void setWriteUuid(String writeUuid) {
        this.writeUuid = writeUuid;
    }
}
