package com.mivaro.smarthome.db.model;

/**
 * Posted when the stored family messages changed (new ones saved from the push line: 0, or read on
 * the family line: 1), so the screens that show the unread mark check again.
 */
public class MessageBeanFamilyMessageEvent {
    private final int action;

    public MessageBeanFamilyMessageEvent(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
