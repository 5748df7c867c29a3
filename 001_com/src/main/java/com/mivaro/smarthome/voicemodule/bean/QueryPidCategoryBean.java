package com.mivaro.smarthome.voicemodule.bean;

/**
 * One device category sent with a voice command: its id and name.
 */
public class QueryPidCategoryBean {
    private String categoryId;
    private String categoryName;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
