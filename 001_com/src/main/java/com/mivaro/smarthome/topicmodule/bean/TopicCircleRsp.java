/*
 * Response wrapper extending CommonRsp whose data accessors take and return one CategoryBean. The
 * nested DataObj is a separate holder of a topic list and a total count, and the data field does
 * not refer to it.
 */
package com.mivaro.smarthome.topicmodule.bean;

import java.util.List;

/**
 * Gets circle top bean rsp.
 */
public class TopicCircleRsp extends CommonRsp {

    private CategoryBean data;

    public CategoryBean getData() {
        return data;
    }

    public void setData(CategoryBean data) {
        this.data = data;
    }


    /**
     * A non-static inner class, so a DataObj can only be created with an enclosing TopicCircleRsp
     * instance.
     */
    public class DataObj {

        private List<TopicItemBean> topicList;

        private int totalCount;

        public List<TopicItemBean> getTopicList() {
            return topicList;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTopicList(List<TopicItemBean> topicList) {
            this.topicList = topicList;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }
    }

}
