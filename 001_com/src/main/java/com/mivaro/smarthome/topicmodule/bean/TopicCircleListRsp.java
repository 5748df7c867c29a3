package com.mivaro.smarthome.topicmodule.bean;

import java.util.List;

/** All circles a topic can be posted in. */
public class TopicCircleListRsp extends CommonRsp {

    private List<CategoryBean> data;

    public List<CategoryBean> getData() {
        return data;
    }
}
