package com.mivaro.communicatemodule.eventbus;

/**
 * A call action pushed by the other side ("answer", "reject", "hang_up", "cancel"...), and whether
 * it came from this user's own account.
 */
public class ActionEvent {
    private final String action;
    private final boolean self;

    public ActionEvent(String action, boolean self) {
        this.action = action;
        this.self = self;
    }

    public String getAction() {
        return action;
    }

    public boolean isSelf() {
        return self;
    }
}
