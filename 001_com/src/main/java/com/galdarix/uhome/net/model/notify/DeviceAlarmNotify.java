/*
 * Device notification holding the list of alarms for one devId, routed to DeviceAlarmNotifyHandler
 * through getNotifyHandler.
 */
package com.galdarix.uhome.net.model.notify;

import com.galdarix.library.json.annotation.JsonName;
import com.galdarix.uhome.net.core.protocol.message.NotifyHandler;
import com.galdarix.uhome.net.model.Alarm;
import com.galdarix.uhome.usdk.api.DeviceAlarmNotifyHandler;

import java.util.List;

public class DeviceAlarmNotify extends BaseDeviceNotify {

    @JsonName(name = "alarms")
    private List<Alarm> alarms;

    public List<Alarm> getAlarms() {
        return alarms;
    }

    @Override
    public NotifyHandler getNotifyHandler() {
        return DeviceAlarmNotifyHandler.getInstance();
    }

    /**
     * Only null is rejected; an empty list is accepted and stored by reference.
     */
    public void setAlarms(List<Alarm> alarms) {
        if (alarms == null) {
            throw new IllegalArgumentException("alarms should not be null");
        }
        this.alarms = alarms;
    }
    
    @Override
    public String toString() {
        // Prints "[]" when alarms was never set, so toString works on a partly filled object.
        return "DeviceAlarmNotify{" + "devId=" + this.getDevId() + ", alarms="
            + ((this.alarms == null) ? "[]" : this.alarms.toString()) + '}';
    }
}
