package com.mivaro.smarthome.bean;

import java.io.Serializable;

/**
 * One discover category: its id, name and icon; type "2" is the bake recipes entry, any other
 * type opens the category's topic list.
 */
public class TopicCategoryBean implements Serializable {

    private String categoryId;
    private String categoryName;
    private String imageUrl;
    private String type;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getType() {
        return type;
    }
}
