/*
 * Message carrying a free-form business text bound to the JSON key "message", whose
 * getNotifyHandler returns the handler from BusinessMessageNotifyHandler.getInstance().
 */
package com.galdarix.uhome.net.model.notify;

import com.galdarix.library.json.annotation.JsonName;
import com.galdarix.uhome.net.core.protocol.message.BaseMessage;
import com.galdarix.uhome.net.core.protocol.message.NotifyHandler;
import com.galdarix.uhome.usdk.api.BusinessMessageNotifyHandler;

public class BusinessMessageNotify extends BaseMessage {
    @JsonName(name = "message")
    private String message;

    public String getMessage() {
        return this.message;
    }

    /**
     * Stored without any check, so null or empty text is accepted, unlike the token and state
     * setters of the other notifications.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public NotifyHandler getNotifyHandler() {
        return BusinessMessageNotifyHandler.getInstance();
    }
    
    @Override
    public String toString() {
        return "BusinessMessageNotify{" +
            "message=" + message + "}";
    }
}
