/*
 * Server error message with an error number and a description, handled by
 * ServerExceptionNotifyHandler; neither field is validated.
 */
package com.galdarix.uhome.net.model.notify;

import com.galdarix.library.json.annotation.JsonName;
import com.galdarix.uhome.net.core.protocol.message.BaseMessage;
import com.galdarix.uhome.net.core.protocol.message.NotifyHandler;
import com.galdarix.uhome.usdk.api.ServerExceptionNotifyHandler;

public class ServerExceptionNotify extends BaseMessage {

    @JsonName(name = "description")
    private String description;

    @JsonName(name = "errNo")
    private int errNo;

    public String getDescription() {
        return this.description;
    }

    public int getErrNo() {
        return this.errNo;
    }

    @Override
    public NotifyHandler getNotifyHandler() {
        return ServerExceptionNotifyHandler.getInstance();
    }

    /**
     * Stored as given, so null or empty descriptions are allowed.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * No range check; it is 0 until set.
     */
    public void setErrNo(int errNo) {
        this.errNo = errNo;
    }
    
    @Override
    public String toString() {
        return "ServerExceptionNotify{" +
            "errNo=" + errNo +
            ", description=" + description + '}';
    }
}
