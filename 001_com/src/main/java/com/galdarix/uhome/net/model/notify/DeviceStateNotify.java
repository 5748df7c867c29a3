/*
 * Device online-state message with an error number, handled by DeviceStateNotifyHandler. The state
 * is validated, "CONNECT_FAILED" is folded into "OFFLINE", and the result is stored with a
 * "STATUS_" prefix.
 */
package com.galdarix.uhome.net.model.notify;

import android.text.TextUtils;

import com.galdarix.library.json.annotation.JsonName;
import com.galdarix.uhome.net.core.protocol.message.NotifyHandler;
import com.galdarix.uhome.net.core.protocol.message.RegexConstants;
import com.galdarix.uhome.usdk.api.DeviceStateNotifyHandler;

public class DeviceStateNotify extends BaseDeviceNotify {

    @JsonName(name = "onlineState")
    private String onlineState;

    /**
     * An int field, so it stays 0 until setErrNo is called.
     */
    @JsonName(name = "errNo")
    private int errNo;

    public int getErrNo() {
        return this.errNo;
    }

    @Override
    public NotifyHandler getNotifyHandler() {
        return DeviceStateNotifyHandler.getInstance();
    }

    public String getOnlineState() {
        return this.onlineState;
    }

    public void setErrNo(int errNo) {
        this.errNo = errNo;
    }

    /**
     * Worked cases, given the pattern accepts the input: "CONNECT_FAILED" is stored as
     * "STATUS_OFFLINE", and any other accepted value v is stored as "STATUS_" + v.
     */
    public void setOnlineState(String onlineState) {
        if (TextUtils.isEmpty(onlineState) || !onlineState.matches(RegexConstants.ONLINE_STATE_PATTERN)) {
            throw new IllegalArgumentException("Invalid device onlineState:" + onlineState);
        }
        this.onlineState = onlineState.equals("CONNECT_FAILED") ? "OFFLINE" : onlineState;
        this.onlineState = "STATUS_" + this.onlineState;
    }
    
    @Override
    public String toString() {
        // The output holds the online state and error number only; devId is left out.
        return "DeviceStateNotify{" +
            "onlineState=" + onlineState +
            ", errNo=" + errNo + "}";
    }
}
