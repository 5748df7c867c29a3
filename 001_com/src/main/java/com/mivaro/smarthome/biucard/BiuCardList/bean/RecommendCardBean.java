package com.mivaro.smarthome.biucard.BiuCardList.bean;

/** A card the cloud recommends for a device model: its id, name, description and pictures (chosen and not). */
public class RecommendCardBean {
    private String recommendId;
    private String name;
    private String desc;
    private String imageUrl;
    private String unselectedImageUrl;

    public String getRecommendId() {
        return recommendId;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUnselectedImageUrl() {
        return unselectedImageUrl;
    }
}
