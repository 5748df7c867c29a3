package com.mivaro.smarthome.bean;

import java.io.Serializable;
import java.util.List;

/** One page of a category's topics: ret "0" with the topics, else msg says why. */
public class TopicListBean implements Serializable {

    private String ret;
    private String msg;
    private List<TopicBean> data;
    private String totalCount;

    public String getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public List<TopicBean> getData() {
        return data;
    }

    /** The category's number of topics, for paging. */
    public String getTotalCount() {
        return totalCount;
    }
}
