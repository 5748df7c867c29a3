/*
 * Response wrapper extending CommonRsp that carries one TopicItemBean as its data, null until set.
 */
package com.mivaro.smarthome.topicmodule.bean;

/**
 * Gets topic detail rsp.
 */
public class TopicDetailRsp extends CommonRsp {

    private TopicItemBean data;

    public TopicItemBean getData() {
        return data;
    }

    public void setData(TopicItemBean data) {
        this.data = data;
    }

}
