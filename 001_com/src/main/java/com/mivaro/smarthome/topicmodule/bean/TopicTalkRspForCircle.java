package com.mivaro.smarthome.topicmodule.bean;

import java.util.List;

/** A page of a circle topic's comments and how many there are in all. */
public class TopicTalkRspForCircle extends CommonRsp {

    private List<CommentBean> data;
    private int totalCount;

    public List<CommentBean> getData() {
        return data;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
