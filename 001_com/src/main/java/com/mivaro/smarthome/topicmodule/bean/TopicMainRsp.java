/*
 * Response wrapper extending CommonRsp whose data is a nested DataObj bundling category, banner
 * and content lists with a content size and a login flag. The getters return the stored list
 * references directly, so callers share those lists with this object.
 */
package com.mivaro.smarthome.topicmodule.bean;

import java.util.List;

/**
 * Gets topics main rsp.
 */
public class TopicMainRsp extends CommonRsp {

    private DataObj data;

    public DataObj getData() {
        return data;
    }

    public void setData(DataObj data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so creating a DataObj needs an enclosing TopicMainRsp instance.
     */
    public class DataObj {

        private List<CategoryBean> categoryList;

        private List<TopicBannerBean> adList;

        private List<TopicItemBean> contentList;

        /**
         * Stored separately from contentList, so nothing here keeps it equal to that list's size;
         * it stays 0 when never set.
         */
        private int contentSize;

        /**
         * Stays false when never set.
         */
        private boolean login;

        public List<TopicBannerBean> getAdList() {
            return adList;
        }

        public List<CategoryBean> getCategoryList() {
            return categoryList;
        }

        public List<TopicItemBean> getContentList() {
            return contentList;
        }

        public int getContentSize() {
            return contentSize;
        }

        public boolean isLogin() {
            return login;
        }

        public void setAdList(List<TopicBannerBean> adList) {
            this.adList = adList;
        }

        public void setCategoryList(List<CategoryBean> categoryList) {
            this.categoryList = categoryList;
        }

        public void setContentList(List<TopicItemBean> contentList) {
            this.contentList = contentList;
        }

        public void setContentSize(int contentSize) {
            this.contentSize = contentSize;
        }

        public void setLogin(boolean login) {
            this.login = login;
        }

    }
}
