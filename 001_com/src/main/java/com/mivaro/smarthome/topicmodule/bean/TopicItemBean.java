/*
 * Carries one topic. Equality and hashing go by topicId, so list operations such as contains,
 * indexOf or remove match a different instance that has the same id. Only the comment and like
 * counts, the like flag and noDataFlag can be changed. toCategoryBean derives the topic's circle
 * from its stored id and name.
 */
package com.mivaro.smarthome.topicmodule.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A topic (post) of the community: its author, title, text, pictures or video, counts, the user's
 * like state and the circle it belongs to. type is the number of pictures the list row shows (0 none).
 */
public class TopicItemBean implements Serializable {

    private String topicId;
    private String topicTiltle;
    private String topicCotent;
    private String topicAbstract;
    private String topicUrl;
    private String topicType;
    private int type;
    private List<ImageBean> images;
    private String videoLink;
    private String imageUrl;
    private String shareUrl;
    private String userId;
    private String userName;
    private String headUrl;
    private String createTime;
    private String showTime;
    private int commentCount;
    private int praiseCount;
    /**
     * Unlike the other counts, this one is a String, so it is shown as received rather than used
     * in arithmetic.
     */
    private String readCount;
    private int playCount;
    private boolean praise;
    private String categoryId;
    private String categoryName;
    private String purchaseType;
    private String purchaseLink;
    private boolean noDataFlag;

    public String getTopicId() {
        return topicId;
    }

    public String getTopicTiltle() {
        return topicTiltle;
    }

    public String getTopicCotent() {
        return topicCotent;
    }

    public String getTopicAbstract() {
        return topicAbstract;
    }

    public String getTopicUrl() {
        return topicUrl;
    }

    public String getTopicType() {
        return topicType;
    }

    public int getType() {
        return type;
    }

    public List<ImageBean> getImages() {
        return images;
    }

    public String getVideoLink() {
        return videoLink;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getShowTime() {
        return showTime;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public String getReadCount() {
        return readCount;
    }

    public int getPlayCount() {
        return playCount;
    }

    /**
     * getPraise and isPraise return the same field, and either accessor may be used.
     */
    public boolean getPraise() {
        return praise;
    }

    public boolean isPraise() {
        return praise;
    }

    public void setPraise(boolean praise) {
        this.praise = praise;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getPurchaseType() {
        return purchaseType;
    }

    public String getPurchaseLink() {
        return purchaseLink;
    }

    /**
     * False by default, so every topic is a real row unless setNoDataFlag(true) marks it as the
     * placeholder.
     */
    public boolean getNoDataFlag() {
        return noDataFlag;
    }

    /** Marks the placeholder row a list shows when it has no topics. */
    public void setNoDataFlag(boolean noDataFlag) {
        this.noDataFlag = noDataFlag;
    }

    /** The circle this topic belongs to. */
    public CategoryBean toCategoryBean() {
        // Only the id and name are copied. The returned circle has 0 followers and a false follow
        // flag whatever the real circle holds, so it must not be used to show follow state.
        return new CategoryBean(categoryId, categoryName);
    }

    /** The same topic: the same topicId (a reply's copy of a listed topic is that topic). */
    @Override
    public boolean equals(Object o) {
        // The same instance is always equal, even when topicId is null.
        if (this == o) {
            return true;
        }
        // Two instances with topicId "a" are equal. A topic whose id is null equals only itself,
        // because the id check fails before equals is called. A null o fails instanceof.
        return o instanceof TopicItemBean && topicId != null && topicId.equals(((TopicItemBean) o).topicId);
    }

    @Override
    public int hashCode() {
        // Stays consistent with equals: equal ids give equal hashes, and a topic without an id
        // falls back to its identity hash, matching only itself.
        return topicId != null ? topicId.hashCode() : System.identityHashCode(this);
    }
}
