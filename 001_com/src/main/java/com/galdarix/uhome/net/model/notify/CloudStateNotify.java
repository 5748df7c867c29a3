/*
 * Cloud connection state message holding a validated state and an error number, handled by
 * CloudStateNotifyHandler. The state is checked against CLOUD_STATE_PATTERN and stored with a
 * "CLOUD_CONNECTION_STATE_" prefix.
 */
package com.galdarix.uhome.net.model.notify;

import android.text.TextUtils;

import com.galdarix.library.json.annotation.JsonName;
import com.galdarix.uhome.net.core.protocol.message.BaseMessage;
import com.galdarix.uhome.net.core.protocol.message.NotifyHandler;
import com.galdarix.uhome.net.core.protocol.message.RegexConstants;
import com.galdarix.uhome.usdk.api.CloudStateNotifyHandler;

public class CloudStateNotify extends BaseMessage {
    @JsonName(name = "state")
    private String state;

    /**
     * An int field, so it reads 0 until setErrNo is called.
     */
    @JsonName(name = "errNo")
    private int errNo;

    public int getErrNo() {
        return this.errNo;
    }

    @Override
    public NotifyHandler getNotifyHandler() {
        return CloudStateNotifyHandler.getInstance();
    }

    public String getState() {
        return this.state;
    }

    public void setErrNo(int errNo) {
        this.errNo = errNo;
    }

    /**
     * Rejects null, empty or non-matching input; an accepted value s is stored as
     * "CLOUD_CONNECTION_STATE_" + s, so getState never returns the value as it was received.
     */
    public void setState(String state) {
        if (TextUtils.isEmpty(state) || !state.matches(RegexConstants.CLOUD_STATE_PATTERN)) {
            throw new IllegalArgumentException("Invalid cloud state:" + state);
        }
        this.state = "CLOUD_CONNECTION_STATE_" + state;
    }
    
    @Override
    public String toString() {
        return "CloudStateNotify{" +
            "state=" + state +
            ", errNo=" + errNo + "}";
    }
}
