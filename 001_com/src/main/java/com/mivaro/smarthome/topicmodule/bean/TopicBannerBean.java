package com.mivaro.smarthome.topicmodule.bean;

import java.io.Serializable;

/** One advert of the discover page's banner: its picture and where a tap leads. */
public class TopicBannerBean implements Serializable {

    private String imageUrl;
    private String href;
    private int linkType;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getHref() {
        return href;
    }

    public int getLinkType() {
        return linkType;
    }
}
