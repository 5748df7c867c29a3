/*
 * Holds three strings, key, title and resId, through plain getters and setters. resId is kept as a
 * String rather than an int.
 */
package com.mivaro.smarthome.bean;

public class MenuBean {

    private String key;
    private String title;
    private String resId;

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getResId() {
        return resId;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }
}
