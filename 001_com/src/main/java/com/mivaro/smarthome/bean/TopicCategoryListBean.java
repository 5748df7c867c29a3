package com.mivaro.smarthome.bean;

import java.io.Serializable;
import java.util.List;

/** The discover categories answer: ret "0" with the categories, else msg says why. */
public class TopicCategoryListBean implements Serializable {

    private String ret;
    private String msg;
    private List<TopicCategoryBean> data;

    public String getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public List<TopicCategoryBean> getData() {
        return data;
    }
}
