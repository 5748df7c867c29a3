/*
 * Event payload holding one TopicItemBean reference from the constructor, replaceable through
 * setModel. Receivers get that same object back from getModel.
 */
package com.mivaro.smarthome.topicmodule.eventbusmodel;

import com.mivaro.smarthome.topicmodule.bean.TopicItemBean;

/**
 * 刷新点赞、删除收藏
 */
public class RefreshTopicListAfterDelEvent {

    private TopicItemBean model;

    public RefreshTopicListAfterDelEvent(TopicItemBean itemBean) {
        model = itemBean;
    }

    public TopicItemBean getModel() {
        return model;
    }

    public void setModel(TopicItemBean model) {
        this.model = model;
    }
}
