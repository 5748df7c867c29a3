/*
 * Holds one circle. Only type, the follower count and the follow flag have setters, so those are
 * the only fields callers can update in place. The rest keeps what it was created with. It is
 * Serializable, so it can travel as an intent extra.
 */
package com.mivaro.smarthome.topicmodule.bean;

import java.io.Serializable;
import java.util.List;

/** A circle (topic category) of the community: its name, picture, followers and the user's follow state. */
public class CategoryBean implements Serializable {

    private String categoryId;
    private String categoryName;
    private String description;
    private String imageUrl;
    private int type;
    private int attentionCount;
    private boolean attentionFlag;
    private int totalCount;
    /**
     * Not initialised here, so it is null until filled; check it before iterating.
     */
    private List<TopicItemBean> topicList;

    public CategoryBean() {
    }

    /**
     * Builds a bare circle with only an id and a name; every other field keeps its default (null,
     * 0 or false). TopicItemBean.toCategoryBean uses this constructor.
     */
    public CategoryBean(String categoryId, String categoryName) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAttentionCount() {
        return attentionCount;
    }

    public void setAttentionCount(int attentionCount) {
        this.attentionCount = attentionCount;
    }

    public boolean isAttentionFlag() {
        return attentionFlag;
    }

    public void setAttentionFlag(boolean attentionFlag) {
        this.attentionFlag = attentionFlag;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<TopicItemBean> getTopicList() {
        return topicList;
    }
}
