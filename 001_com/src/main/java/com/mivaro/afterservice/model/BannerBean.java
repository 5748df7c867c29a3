/*
 * Carries one banner as two strings, the picture address and the link address. Each is read and
 * written through a plain getter and setter with no checking, and the class is Serializable so a
 * banner can be passed whole.
 */
package com.mivaro.afterservice.model;

import java.io.Serializable;

/**
 * One banner picture and the page it opens.
 */
public class BannerBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String imageUrl;
    private String href;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }
}
