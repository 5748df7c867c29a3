package com.mivaro.smarthome.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One discover topic: title, content (HTML), source and creation time in milliseconds as text, its
 * category's name and icon, a cover image, the list's thumbnails and the detail page's images.
 */
public class TopicBean implements Serializable {

    private String topicTiltle;
    private String topicCotent;
    private String topicSource;
    private String createTime;
    private String categoryName;
    private String iconUrl;
    private String imageUrl;
    private List<Picture> thumbnails;
    private List<Picture> images;

    public String getTopicTiltle() {
        return topicTiltle;
    }

    public String getTopicCotent() {
        return topicCotent;
    }

    public String getTopicSource() {
        return topicSource;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<Picture> getThumbnails() {
        return thumbnails;
    }

    public List<Picture> getImages() {
        return images;
    }

    /** One picture of a topic. */
    public static class Picture implements Serializable {

        private String imageUrl;

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
