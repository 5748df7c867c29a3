/*
 * Response wrapper extending CommonRsp whose data field holds a list of TopicBannerBean entries
 * and stays null until set.
 */
package com.mivaro.smarthome.topicmodule.bean;

import java.util.List;

/**
 * Gets banner data rsp.
 */
public class TopicCircleBannerRsp extends CommonRsp {

    private List<TopicBannerBean> data;

    public List<TopicBannerBean> getData() {
        return data;
    }

    public void setData(List<TopicBannerBean> data) {
        this.data = data;
    }

}
