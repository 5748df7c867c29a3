/*
 * Session error message carrying a token that must be non-empty, handled by
 * SessionExceptionNotifyHandler.
 */
package com.galdarix.uhome.net.model.notify;

import android.text.TextUtils;

import com.galdarix.library.json.annotation.JsonName;
import com.galdarix.uhome.net.core.protocol.message.BaseMessage;
import com.galdarix.uhome.net.core.protocol.message.NotifyHandler;
import com.galdarix.uhome.usdk.api.SessionExceptionNotifyHandler;

public class SessionExceptionNotify extends BaseMessage {

    @JsonName(name = "token")
    private String token;

    @Override
    public NotifyHandler getNotifyHandler() {
        return SessionExceptionNotifyHandler.getInstance();
    }

    public String getToken() {
        return token;
    }

    /**
     * Null or empty tokens throw IllegalArgumentException and the previous token is kept.
     */
    public void setToken(String token) {
        if (TextUtils.isEmpty(token)) {
            throw new IllegalArgumentException("token should not be null.");
        }
        this.token = token;
    }
    
    @Override
    public String toString() {
        return "SessionExceptionNotify{" + "token="
            + token + '}';
    }
}
