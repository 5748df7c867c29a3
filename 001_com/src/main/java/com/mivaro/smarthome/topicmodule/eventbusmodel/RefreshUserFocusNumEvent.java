package com.mivaro.smarthome.topicmodule.eventbusmodel;

/**
 * Posted when the user's followed count changed: true when one was added, false when one was removed.
 */
public class RefreshUserFocusNumEvent {

    private final boolean add;

    public RefreshUserFocusNumEvent(boolean add) {
        this.add = add;
    }

    public boolean isAdd() {
        return add;
    }
}
