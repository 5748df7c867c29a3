package com.mivaro.smarthome.linkage.eventmodel;

/**
 * Posted when the rule's name was changed in the settings screen; carries the new name.
 */
public class RefreshDataEvent {
    private String name;

    public RefreshDataEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
