package com.mivaro.smarthome.bean.community;

import java.io.Serializable;
import java.util.List;

/** One article of the server's topic lists: its title, abstract, pictures, time, reads and addresses. */
public class Topic implements Serializable {

    private String topicId;
    private String topicTiltle;
    private String topicAbstract;
    private String createTime;
    private int readCount;
    private String topicUrl;
    private String shareUrl;
    private List<Image> images;

    /** A picture of the article: its address and the server's resource id. */
    public static class Image implements Serializable {
        private String imageUrl;
        private String resourceId;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getResourceId() {
            return resourceId;
        }
    }

    public String getTopicId() {
        return topicId;
    }

    public String getTopicTiltle() {
        return topicTiltle;
    }

    public String getTopicAbstract() {
        return topicAbstract;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public String getTopicUrl() {
        return topicUrl;
    }

    public void setTopicUrl(String topicUrl) {
        this.topicUrl = topicUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public List<Image> getImages() {
        return images;
    }
}
