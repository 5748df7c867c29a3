/*
 * Models a recommendation response: code, desc and time strings around a DataBean that holds two
 * lists, topics and banners. Each topic is a QzTopicData that may carry a list of ImagesData, and
 * each banner is a QzBannerData. Besides plain accessors there are two derived values:
 * QzBannerData.innerHref tests the link type, and QzTopicData.getItemType picks image-text or
 * video by whether a video link is set.
 */
package com.mivaro.base.hometabmodule.bean;

import android.text.TextUtils;

import java.util.List;

public class RecommendResp {

    private String code;
    private String desc;
    private String time;
    /**
     * Null until set; reaching the content goes through data first, then getQzTopicList or
     * getQzBannerList, and each of those lists may also be null.
     */
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getTime() {
        return time;
    }

    public DataBean getData() {
        return data;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Groups the two content lists of the payload and does no merging, filtering or ordering of
     * its own.
     */
    public static class DataBean {
        private List<QzTopicData> qzTopicList;
        private List<QzBannerData> qzBannerList;

        public List<QzTopicData> getQzTopicList() {
            return qzTopicList;
        }

        public List<QzBannerData> getQzBannerList() {
            return qzBannerList;
        }

        public void setQzTopicList(List<QzTopicData> qzTopicList) {
            this.qzTopicList = qzTopicList;
        }

        public void setQzBannerList(List<QzBannerData> qzBannerList) {
            this.qzBannerList = qzBannerList;
        }



    }

    /**
     * One banner entry: an id, image URL, link URL, pitNumber and an int linkType that innerHref
     * reads.
     */
    public static class QzBannerData {

        private String id;
        private String imgUrl;
        /**
         * Primitive int, so a banner whose linkType was never set holds 0, which innerHref reads
         * as true.
         */
        private int linkType;
        private String linkUrl;
        private String pitNumber;

        public String getId() {
            return id;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public int getLinkType() {
            return linkType;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public String getPitNumber() {
            return pitNumber;
        }

        /**
         * True only for linkType 0: for example, 0 returns true, while 1, 2 or -1 return false.
         */
        public boolean innerHref() {
            return linkType == 0;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setLinkType(int linkType) {
            this.linkType = linkType;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public void setPitNumber(String pitNumber) {
            this.pitNumber = pitNumber;
        }

    }

    /**
     * One topic post with id, title, content, category, counts, author, an optional video link and
     * an image list; readCount, praiseCount and createTime are strings, so callers must parse them
     * to get numbers.
     */
    public static class QzTopicData {

        private String topicId;
        /**
         * The field is spelled topicTiltle, while its accessors are named getTopicTitle and
         * setTopicTitle.
         */
        private String topicTiltle;
        private String topicContent;
        private String categoryName;
        private String readCount;
        private String praiseCount;
        private String createTime;
        private String userId;
        private String userName;
        private String videoLink;
        private String categoryId;
        /**
         * Stays null when no images are set; getItemType does not look at this list.
         */
        private List<ImagesData> images;

        public String getTopicId() {
            return topicId;
        }

        public String getTopicTitle() {
            return topicTiltle;
        }

        public String getTopicContent() {
            return topicContent;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getReadCount() {
            return readCount;
        }

        public String getPraiseCount() {
            return praiseCount;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getVideoLink() {
            return videoLink;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public List<ImagesData> getImages() {
            return images;
        }

        /**
         * 返回帖子类型，图文还是视频 :0  图文，1  视频
         * @return
         */
        public int getItemType() {
            // TextUtils.isEmpty treats both null and the empty string as empty, so either gives 0;
            // any non-empty link, even a single space, gives 1.
            return TextUtils.isEmpty(videoLink) ? 0 : 1;
        }

        public void setTopicId(String topicId) {
            this.topicId = topicId;
        }

        public void setTopicTitle(String topicTiltle) {
            this.topicTiltle = topicTiltle;
        }

        public void setTopicContent(String topicContent) {
            this.topicContent = topicContent;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public void setReadCount(String readCount) {
            this.readCount = readCount;
        }

        public void setPraiseCount(String praiseCount) {
            this.praiseCount = praiseCount;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setVideoLink(String videoLink) {
            this.videoLink = videoLink;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public void setImages(List<ImagesData> images) {
            this.images = images;
        }



    }

    /**
     * One image of a topic, carrying its URL, the owning topicId and a resourceOrder string;
     * resourceOrder is kept as text and nothing here sorts by it.
     */
    public static class ImagesData {

        private String imageUrl;
        private String topicId;
        private String resourceOrder;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getTopicId() {
            return topicId;
        }

        public String getResourceOrder() {
            return resourceOrder;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setTopicId(String topicId) {
            this.topicId = topicId;
        }

        public void setResourceOrder(String resourceOrder) {
            this.resourceOrder = resourceOrder;
        }

    }
}
