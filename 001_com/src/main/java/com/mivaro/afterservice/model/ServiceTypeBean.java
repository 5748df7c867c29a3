/*
 * Holds one entry of the after-sale home list as three strings and an int for its icon, all set
 * and read through plain accessors.
 */
package com.mivaro.afterservice.model;

import java.io.Serializable;

/**
 * One entry of the after-sale home list: its type, title, line of text and icon.
 */
public class ServiceTypeBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String type;
    private String title;
    private String info;
    /**
     * Unlike the other fields this is an int. It is 0 until set, and nothing here checks that it
     * names a drawable that exists.
     */
    private int imgDrawable;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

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

    public int getImgDrawable() {
        return imgDrawable;
    }

    public void setImgDrawable(int imgDrawable) {
        this.imgDrawable = imgDrawable;
    }
}
