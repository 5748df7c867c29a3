/*
 * Event payload whose index and collapsed flag are fixed by the constructor. They are read back
 * through getters, and no setters exist to change them after construction.
 */
package com.mivaro.smarthome.topicmodule.eventbusmodel;

/**
 * AppBarLayout state changed event model
 */
public class AppBarStatusChangedEvent {

    private int index;

    private boolean isCollapsed;

    public AppBarStatusChangedEvent(int index, boolean isCollapsed) {
        this.index = index;
        this.isCollapsed = isCollapsed;
    }

    public int getIndex() {
        return index;
    }

    public boolean isCollapsed() {
        return isCollapsed;
    }
}
