/*
 * Device notification holding the attributes reported for one devId, routed to
 * DeviceAttrNotifyHandler through getNotifyHandler.
 */
package com.galdarix.uhome.net.model.notify;

import com.galdarix.library.json.annotation.JsonName;
import com.galdarix.uhome.net.core.protocol.message.NotifyHandler;
import com.galdarix.uhome.net.model.Attr2;
import com.galdarix.uhome.usdk.api.DeviceAttrNotifyHandler;

import java.util.List;

public class DeviceAttrNotify extends BaseDeviceNotify {

    @JsonName(name = "attrs")
    private List<Attr2> attrs;

    public List<Attr2> getAttrs() {
        return attrs;
    }

    @Override
    public NotifyHandler getNotifyHandler() {
        return DeviceAttrNotifyHandler.getInstance();
    }

    /**
     * Null throws IllegalArgumentException; an empty list is allowed and the caller's list is
     * stored by reference.
     */
    public void setAttrs(List<Attr2> attrs) {
        if (attrs == null) {
            throw new IllegalArgumentException("attrs should not be null");
        }
        this.attrs = attrs;
    }
    
    @Override
    public String toString() {
        // Falls back to "[]" when attrs was never set.
        return "DeviceAttrNotify{" + "devId=" + this.getDevId() + ", attrs="
            + ((this.attrs == null) ? "[]" : this.attrs.toString()) + '}';
    }
}
