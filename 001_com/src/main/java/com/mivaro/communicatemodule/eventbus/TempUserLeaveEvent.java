package com.mivaro.communicatemodule.eventbus;

/**
 * A temporary user left the running call.
 */
public class TempUserLeaveEvent {
    private final String user_account;

    public TempUserLeaveEvent(String user_account) {
        this.user_account = user_account;
    }

    public String getUser_account() {
        return user_account;
    }
}
