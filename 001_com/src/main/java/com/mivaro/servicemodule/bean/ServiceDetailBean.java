package com.mivaro.servicemodule.bean;

/**
 * One row of a device's service details: its place in the list, a title and the value shown.
 */
public class ServiceDetailBean {
    public int index;
    private String title;
    private String info;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
