/*
 * Message reporting a change to a device list: a change type checked against CHANGE_TYPE_PATTERN
 * and the devices affected. It is handled by DeviceListChangedNotifyHandler.
 */
package com.galdarix.uhome.net.model.notify;

import android.text.TextUtils;

import com.galdarix.library.json.annotation.JsonName;
import com.galdarix.uhome.net.core.protocol.message.BaseMessage;
import com.galdarix.uhome.net.core.protocol.message.NotifyHandler;
import com.galdarix.uhome.net.core.protocol.message.RegexConstants;
import com.galdarix.uhome.net.model.Device2;
import com.galdarix.uhome.usdk.api.DeviceListChangedNotifyHandler;

import java.util.List;

public class DeviceListChangedNotify extends BaseMessage {
    @JsonName(name = "changeType")
    private String changeType;

    @JsonName(name = "devices")
    private List<Device2> devices;

    public String getChangeType() {
        return this.changeType;
    }

    public List<Device2> getDevices() {
        return this.devices;
    }

    @Override
    public NotifyHandler getNotifyHandler() {
        return DeviceListChangedNotifyHandler.getInstance();
    }

    /**
     * An accepted change type is stored as received, without a prefix.
     */
    public void setChangeType(String changeType) {
        if (TextUtils.isEmpty(changeType) || !changeType.matches(RegexConstants.CHANGE_TYPE_PATTERN)) {
            throw new IllegalArgumentException("Invalid changeType " + changeType);
        }
        this.changeType = changeType;
    }

    /**
     * Stricter than the alarm and attribute setters: an empty list is rejected as well as null,
     * and the list is kept by reference.
     */
    public void setDevices(List<Device2> devices) {
        if (devices == null || devices.isEmpty()) {
            throw new IllegalArgumentException("device should not be empty");
        }
        this.devices = devices;
    }
    
    @Override
    public String toString() {
        // Prints "[]" only when devices was never set, since setDevices accepts no empty list.
        return "DeviceListChangedNotify{" + "changeType=" + this.changeType + ", devices="
            + ((this.devices == null) ? "[]" : this.devices.toString()) + '}';
    }
}
