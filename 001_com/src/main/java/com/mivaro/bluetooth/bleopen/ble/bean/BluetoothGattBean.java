/*
 * Holds one GATT service entry that Gson builds from SnBleGatt's bluetoothGatt array: a service
 * UUID string plus lists of notify, read and write characteristic entries. Gson fills fields by
 * name, so the JSON keys must match serviceUuid, notifyCharacteristics, readCharacteristics and
 * writeCharacteristics exactly.
 */
package com.mivaro.bluetooth.bleopen.ble.bean;

import java.util.List;

public class BluetoothGattBean {

    /**
     * notifyCharacteristics : [{"notifyUuid":"","notifyState":"No"}]
     * readCharacteristics : [{"readUuid":""}]
     * serviceUuid : "F000C0C0-0451-xxxx-xxxx-B000-000000000000"
     * writeCharacteristics : [{"writeUuid":"F000C0C9-0451-4000-B000-000000000000"}]
     */

    private String serviceUuid;
    /**
     * These lists have no initializer, so any list whose key is missing from the JSON stays null;
     * check for null before iterating.
     */
    private List<NotifyCharacteristicsBean> notifyCharacteristics;
    private List<ReadCharacteristicsBean> readCharacteristics;
    private List<WriteCharacteristicsBean> writeCharacteristics;

    public List<NotifyCharacteristicsBean> getNotifyCharacteristics() {
        return notifyCharacteristics;
    }

    public List<ReadCharacteristicsBean> getReadCharacteristics() {
        return readCharacteristics;
    }

    public String getServiceUuid() {
        return serviceUuid;
    }

    public List<WriteCharacteristicsBean> getWriteCharacteristics() {
        return writeCharacteristics;
    }

    public void setNotifyCharacteristics(List<NotifyCharacteristicsBean> notifyCharacteristics) {
        this.notifyCharacteristics = notifyCharacteristics;
    }

    public void setReadCharacteristics(List<ReadCharacteristicsBean> readCharacteristics) {
        this.readCharacteristics = readCharacteristics;
    }

    public void setServiceUuid(String serviceUuid) {
        this.serviceUuid = serviceUuid;
    }

    public void setWriteCharacteristics(List<WriteCharacteristicsBean> writeCharacteristics) {
        this.writeCharacteristics = writeCharacteristics;
    }

}
