/*
 * Holds one number string, set only in the constructor, with no accessor.
 */
package com.mivaro.smarthome.panel.bean;

@Deprecated
public class TimeInfo {
    private String number;

    public TimeInfo(String number) {
        this.number = number;
    }
}
