/*
 * Gson-bound notify entry: a characteristic UUID and a notifyState string.
 */
package com.mivaro.bluetooth.bleopen.ble.bean;

public class NotifyCharacteristicsBean {


    /**
     * notifyUuid :
     * notifyState : No
     */

    private String notifyUuid;
    /**
     * Defaults to Yes, the enabling value documented for BleSDK.notify; Gson builds the object
     * through the no-arg constructor, so an entry without notifyState keeps this default.
     */
    private String notifyState="Yes";

    public String getNotifyState() {
        return notifyState;
    }

    public String getNotifyUuid() {
        return notifyUuid;
    }

    public void setNotifyState(String notifyState) {

        this.notifyState = notifyState;
    }

    public void setNotifyUuid(String notifyUuid) {
        this.notifyUuid = notifyUuid;
    }
}
