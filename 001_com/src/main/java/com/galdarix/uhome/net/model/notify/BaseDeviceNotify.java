/*
 * Abstract BaseMessage subtype that adds a JSON-bound devId; it leaves getNotifyHandler to its
 * concrete subclasses.
 */
package com.galdarix.uhome.net.model.notify;

import android.text.TextUtils;

import com.galdarix.library.json.annotation.JsonName;
import com.galdarix.uhome.net.core.protocol.message.BaseMessage;

public abstract class BaseDeviceNotify extends BaseMessage {

    @JsonName(name = "devId")
    private String devId;

    public String getDevId() {
        return devId;
    }

    /**
     * Null or empty ids throw IllegalArgumentException and the previous id is kept.
     */
    public void setDevId(String devId) {
        if (TextUtils.isEmpty(devId)) {
            throw new IllegalArgumentException("devId should not be null");
        }
        this.devId = devId;
    }

}
