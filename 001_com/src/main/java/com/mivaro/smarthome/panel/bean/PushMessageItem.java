/*
 * Holds one name and value pair of a device state pushed to the panel; the empty constructor
 * leaves both null until the setters run, and toString prints both values quoted.
 */
package com.mivaro.smarthome.panel.bean;

/** One entry of a pushed device state: the state's name and its value. */
public class PushMessageItem {
    private String state;
    private String value;

    public PushMessageItem() {
    }

    public PushMessageItem(String state, String value) {
        this.state = state;
        this.value = value;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "PushMessageItem{state='" + state + "', value='" + value + "'}";
    }
}
