/*
 * Wraps one picture URL. The no-argument constructor leaves the URL null until setImageUrl is
 * called.
 */
package com.mivaro.smarthome.topicmodule.bean;

import java.io.Serializable;

/** One picture of a topic. */
public class ImageBean implements Serializable {

    private String imageUrl;

    public ImageBean() {
    }

    public ImageBean(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
