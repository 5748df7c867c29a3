/*
 * Device notification pairing a devId with a token, routed to DeviceUnbindNotifyHandler through
 * getNotifyHandler.
 */
package com.galdarix.uhome.net.model.notify;

import android.text.TextUtils;

import com.galdarix.library.json.annotation.JsonName;
import com.galdarix.uhome.net.core.protocol.message.NotifyHandler;
import com.galdarix.uhome.usdk.api.DeviceUnbindNotifyHandler;

public class DeviceUnbindNotify extends BaseDeviceNotify {

    @JsonName(name = "token")
    private String token;

    @Override
    public NotifyHandler getNotifyHandler() {
        return DeviceUnbindNotifyHandler.getInstance();
    }

    public String getToken() {
        return token;
    }

    /**
     * Null or empty tokens throw IllegalArgumentException and leave the earlier token unchanged.
     */
    public void setToken(String token) {
        if (TextUtils.isEmpty(token)) {
            throw new IllegalArgumentException("token should not be null");
        }
        this.token = token;
    }
    
    @Override
    public String toString() {
        return "DeviceUnbindNotify{" +
            "devId=" + this.getDevId() +
            ", token='" + token + '}';
    }
}
