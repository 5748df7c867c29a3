package com.mivaro.smarthome.bean;

/**
 * One welcome/header image of the image query: imageType "1" start page, "2" home header,
 * "3" "my" page header.
 */
public class ImageData {

    private String imageType;
    private String imageUrl;

    public String getImageType() {
        return imageType;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
