package com.mivaro.smarthome.bean;

import java.util.List;

/**
 * Answer of the welcome image query: the images in "data" (null when absent).
 */
public class ImageResp {

    private List<ImageData> data;

    public List<ImageData> getData() {
        return data;
    }
}
