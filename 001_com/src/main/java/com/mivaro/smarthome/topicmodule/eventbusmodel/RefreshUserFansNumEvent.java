package com.mivaro.smarthome.topicmodule.eventbusmodel;

/**
 * Posted when the user's fans count changed: true when one was added, false when one was removed.
 */
public class RefreshUserFansNumEvent {

    private final boolean add;

    public RefreshUserFansNumEvent(boolean add) {
        this.add = add;
    }

    public boolean isAdd() {
        return add;
    }
}
