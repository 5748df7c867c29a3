package com.mivaro.smarthome.bean.community;

import java.io.Serializable;

/**
 * One community topic category: its id and the name the category list shows.
 */
public class TopicCategory implements Serializable {

    private String categoryId;
    private String categoryName;
    /** "1": a category whose topics the community tab lists. */
    private String type;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getType() {
        return type;
    }
}
