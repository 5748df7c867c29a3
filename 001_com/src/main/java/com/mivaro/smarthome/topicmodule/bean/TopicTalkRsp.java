package com.mivaro.smarthome.topicmodule.bean;

import java.util.List;

/** A page of a topic's comments and how many there are in all. */
public class TopicTalkRsp extends CommonRsp {

    private DataObj data;

    public DataObj getData() {
        return data;
    }

    public static class DataObj {
        private List<CommentBean> comments;
        private int totalCount;

        public List<CommentBean> getComments() {
            return comments;
        }

        public int getTotalCount() {
            return totalCount;
        }
    }
}
